/*
 * Background thread that downloads ui.pageLink through NetworkUtil, decodes the whole body as
 * UTF-8 into ui.cachedHtml, and then signals the loading dialog, whose listener renders the page.
 */
package velreto.rss.activity;

import velreto.download.NetworkUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Fetches the page's HTML (read as UTF-8) into cachedHtml, then lets the loading dialog's listener
 * render it. cachedHtml stays null when the fetch fails.
 */
final class FetchPageThread extends Thread
{
	final RssPageUI ui;
	
	FetchPageThread(RssPageUI ui)
	{
		this.ui = ui;
	}
	
	@Override
	public void run()
	{
		try
		{
			HttpURLConnection connection = NetworkUtil.openConnection(ui, ui.pageLink);
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while((count = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, count);
			}
			in.close();
			connection.disconnect();
			ui.cachedHtml = new String(out.toByteArray(), "utf-8");
		}
		catch(Exception e)
		{
			// A failure is only logged; the signal below still runs, so the listener is reached
			// either way.
			e.printStackTrace();
		}
		// Runs on success and on failure alike, after cachedHtml has been written.
		ui.loadingDialog.notifyStarted();
	}
}
