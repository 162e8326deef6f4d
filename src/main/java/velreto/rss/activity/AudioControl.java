/*
 * Handler that the mp3 DownloadThread posts to. Each message's Bundle is tested with
 * DownloadThread's checks in turn, and the result is applied to RssPageUI's views on this
 * handler's thread. A message that passes none of the three checks is ignored.
 */
package velreto.rss.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import velreto.download.DownloadThread;
import velreto.oral.R;

/**
 * Handles the mp3 download thread's messages: progress moves the bar, finish readies playback,
 * an error lets the button try the download again.
 */
final class AudioControl extends Handler
{
	final RssPageUI ui;
	
	AudioControl(RssPageUI ui)
	{
		this.ui = ui;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		Bundle data = msg.getData();
		if(DownloadThread.isProgressMessage(data))
		{
			ui.progressBar.setProgress(DownloadThread.getProgress(data));
		}
		else if(DownloadThread.isFinishedMessage(data))
		{
			RssPageUI.onDownloadFinished(ui);
		}
		else if(DownloadThread.isErrorMessage(data))
		{
			// Undoes the disabling that DownloadButtonListener did when it started the download,
			// so a new tap is possible.
			ui.playButton.setEnabled(true);
			Toast.makeText(ui, R.string.rss_download_failed, Toast.LENGTH_LONG).show();
		}
	}
}
