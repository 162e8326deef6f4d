/*
 * ProgressListener of the feed list's loading dialog. onStarted, signalled by FetchFeedThread
 * through notifyStarted, fills the list, and onStopped closes RssContentListUI.
 */
package velreto.rss.activity;

import velreto.download.ProgressListener;

/**
 * Listener of the feed's loading dialog: a finished fetch fills the list, the cancel button closes
 * the screen.
 */
final class FeedDialogListener implements ProgressListener
{
	final RssContentListUI owner;
	
	FeedDialogListener(RssContentListUI owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onStarted()
	{
		owner.populateList();
	}
	
	@Override
	public void onStopped()
	{
		owner.finish();
	}
}
