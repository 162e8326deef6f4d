/*
 * Static helpers with no shared state. dpToPx scales by the display density. loadFromFile,
 * saveToFile and clearDirectory form a small file cache in which text is written and read back as
 * UTF-8, and entries older than a caller-given age read as absent.
 */
package velreto.download;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Screen-density conversion and the text cache files kept on external storage.
 */
public final class DensityUtils
{
	/** The external storage root, ending with "/". */
	public static final String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";

	public static int dpToPx(Context context, int dp)
	{
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel for non-negative dp: 3 dp at
		// density 1.5 gives 4.5 + 0.5 = 5 px.
		return (int) (dp * density + 0.5f);
	}

	/**
	 * The text of the file at path, or null when it is missing, older than maxAge milliseconds
	 * or cannot be read.
	 */
	public static String loadFromFile(String path, long maxAge)
	{
		File file = new File(path);
		// Example: a file written 2000 ms ago with maxAge 1000 gives 2000 > 1000, so null.
		if (!file.exists() || System.currentTimeMillis() - file.lastModified() > maxAge)
			return null;
		try
		{
			InputStream input = new FileInputStream(file);
			try
			{
				ByteArrayOutputStream output = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int count;
				while ((count = input.read(buffer)) != -1)
					output.write(buffer, 0, count);
				return output.toString("UTF-8");
			}
			finally
			{
				input.close();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Writes text to the file at path, making dir first. A failure is printed.
	 */
	public static void saveToFile(String path, String dir, String text)
	{
		new File(dir).mkdirs();
		try
		{
			// FileOutputStream replaces any existing content, so the file holds only the new text.
			OutputStream output = new FileOutputStream(path);
			try
			{
				output.write(text.getBytes("UTF-8"));
			}
			finally
			{
				output.close();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Deletes everything dir holds, sub-folders included; dir itself stays.
	 */
	public static void clearDirectory(String dir)
	{
		File[] files = new File(dir).listFiles();
		if (files == null)
			return;
		for (File file : files)
		{
			// A folder is emptied first because File.delete does not remove a folder that still
			// holds entries.
			if (file.isDirectory())
				clearDirectory(file.getPath());
			file.delete();
		}
	}
}
