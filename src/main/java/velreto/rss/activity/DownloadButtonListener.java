/*
 * Click handler for the play button, with two modes. While ui.firstLoad holds, it disables the
 * button and starts a DownloadThread that saves the mp3 under CACHE_DIR and reports to
 * audioControl. Otherwise it drives the AudioPlayer singleton: the first tap starts the file, and
 * later taps toggle pause and resume. audioPaused follows the player's state for
 * PhoneCallListener.
 */
package velreto.rss.activity;

import android.view.View;

import velreto.download.AudioPlayer;
import velreto.download.DownloadThread;
import velreto.rss.data.RssConfig;

/**
 * The play button: while the page's mp3 is not cached, a tap downloads it into CACHE_DIR (under the
 * same hash name renderPage checks); afterwards taps play, pause and resume it.
 */
final class DownloadButtonListener implements View.OnClickListener
{
	final RssPageUI ui;
	
	/**
	 * Set from the result of playFile, so if the first play fails, the next tap tries to play
	 * again instead of pausing.
	 */
	private boolean started = false;
	
	DownloadButtonListener(RssPageUI ui)
	{
		this.ui = ui;
	}
	
	@Override
	public void onClick(View v)
	{
		// Example: a link whose hashCode is -12345 gives "-12345.mp3", since hash codes can be
		// negative.
		String fileName = ui.mp3Link.hashCode() + ".mp3";
		if(ui.firstLoad)
		{
			ui.playButton.setEnabled(false);
			ui.mp3Downloader = new DownloadThread(ui, ui.audioControl, ui.mp3Link, fileName);
			ui.mp3Downloader.setSavePath(RssConfig.CACHE_DIR);
			ui.mp3Downloader.start();
			return;
		}
		
		AudioPlayer player = AudioPlayer.getInstance();
		if(!started)
		{
			started = player.playFile(RssConfig.CACHE_DIR + fileName);
			ui.audioPaused = false;
		}
		else if(player.isPaused())
		{
			player.resume();
			ui.audioPaused = false;
		}
		else
		{
			player.pause();
			ui.audioPaused = true;
		}
	}
}
