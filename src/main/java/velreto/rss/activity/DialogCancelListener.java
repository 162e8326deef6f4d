/*
 * ProgressListener of the page's loading dialog. onStarted, signalled by FetchPageThread after its
 * fetch, renders whatever cachedHtml holds, and onStopped finishes RssPageUI.
 */
package velreto.rss.activity;

import velreto.download.ProgressListener;

/**
 * Listener of the page's loading dialog: a finished fetch renders the page, the cancel button
 * closes the screen.
 */
final class DialogCancelListener implements ProgressListener
{
	final RssPageUI ui;
	
	DialogCancelListener(RssPageUI ui)
	{
		this.ui = ui;
	}
	
	@Override
	public void onStarted()
	{
		ui.renderPage(ui.cachedHtml);
	}
	
	@Override
	public void onStopped()
	{
		ui.finish();
	}
}
