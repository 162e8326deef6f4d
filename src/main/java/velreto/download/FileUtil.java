/*
 * One static method that streams a zip archive entry by entry into a destination folder, sharing
 * one buffer across entries.
 */
package velreto.download;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks the downloaded archives (.dbz, lesson .mp4: zip files).
 */
public final class FileUtil
{
	/**
	 * Extracts every entry of the zip at zipPath, folders included, under destDir. A failure is
	 * printed; what was extracted before it stays.
	 */
	public static void unzip(String zipPath, String destDir)
	{
		ZipInputStream zip = null;
		try
		{
			zip = new ZipInputStream(new FileInputStream(zipPath));
			byte[] buffer = new byte[8192];
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null)
			{
				File target = new File(destDir, entry.getName());
				if (entry.isDirectory())
				{
					target.mkdirs();
					continue;
				}
				// Files may come before their folder entries, or with no folder entry at all, so
				// each file makes its own parent folders.
				target.getParentFile().mkdirs();
				OutputStream output = new FileOutputStream(target);
				try
				{
					int count;
					// read returns -1 at the end of the current entry, not of the archive, so this
					// loop copies exactly one entry.
					while ((count = zip.read(buffer)) != -1)
						output.write(buffer, 0, count);
				}
				finally
				{
					output.close();
				}
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (zip != null)
			{
				try
				{
					zip.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
}
