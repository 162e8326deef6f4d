/*
 * Background thread that fetches the feed for the intent's "link" extra, writes it to
 * FEED_CACHE_DIR under owner.title, stores it in owner.feed and then signals the loading dialog. A
 * failed fetch still sends the signal, with feed null and nothing cached.
 */
package velreto.rss.activity;

import velreto.rss.data.RssConfig;
import velreto.rss.data.RssFeed;

import java.io.File;

/**
 * Fetches the feed named by the "link" extra, caches it under the feed's title, and then lets the
 * loading dialog's listener fill the list.
 */
final class FetchFeedThread extends Thread
{
	final RssContentListUI owner;
	
	FetchFeedThread(RssContentListUI owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		RssFeed feed = RssContentListUI.fetchFeed(owner.getIntent().getStringExtra("link"));
		if(feed != null)
		{
			// Creates the cache folder first, because saveFeed writes into it.
			new File(RssConfig.FEED_CACHE_DIR).mkdirs();
			RssContentListUI.saveFeed(feed, RssConfig.FEED_CACHE_DIR + owner.title);
		}
		// Set before notifyStarted, so populateList sees the result.
		owner.feed = feed;
		owner.loadingDialog.notifyStarted();
	}
}
