/*
 * Tests the feed list screen against a stub feed. It covers fetching and listing four items, and
 * caching the feed in the feed cache folder under its title. It also covers opening an item's page
 * with the feed's type, clearing the cache from the menu and handing an empty feed's link to an
 * outside viewer. The last test checks that the cache stays fresh for 18 hours. openFeed and row
 * are shared with the page test. cache writes a feed file directly with a chosen age, so the list
 * finds it fresh or stale.
 */
package velreto.rss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import velreto.AppTestBase;
import velreto.funnyList.MainActivity;
import velreto.oral.R;
import velreto.rss.activity.RssContentListUI;
import velreto.rss.activity.RssPageUI;
import velreto.rss.data.RssConfig;
import velreto.rss.data.RssFeed;

public class RssContentListUITest extends AppTestBase {
	/**
	 * Every list opened here uses this link. The fetched feed is expected to have four items and
	 * the title TITLE.
	 */
	static final String FEED = "http://www.rss.example/feed.xml";
	static final String TITLE = "Easy English News";

	/** Opens a feed's list as its code reads its extras. */
	static RssContentListUI openFeed(String title, String type) throws Exception {
		return openList(new Intent(RuntimeEnvironment.getApplication(), RssContentListUI.class)
				.putExtra("title", title).putExtra("link", FEED).putExtra("type", type));
	}

	private static RssContentListUI openList(Intent intent) throws Exception {
		final RssContentListUI list = Robolectric.buildActivity(RssContentListUI.class, intent).setup().get();
		// Returns once the list has an adapter or the screen is finishing; finishing is how an
		// empty feed ends.
		waitFor(() -> list.getListAdapter() != null || list.isFinishing());
		return list;
	}

	static View row(RssContentListUI list, int position) {
		ListView view = list.getListView();
		// Lays the list out at 320 by 2000 pixels so its rows exist as children. position is then
		// a child index and works only for rows that fit on screen.
		view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 320, 2000);
		return view.getChildAt(position);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * A null itemTitle gives a feed with no items. The file's modification time is moved back by
	 * age milliseconds, and the freshness test relies on that time.
	 */
	private static void cache(String title, String itemTitle, long age) {
		RssFeed feed = new RssFeed();
		if (itemTitle != null) {
			Map<String, String> item = new HashMap<String, String>();
			item.put("title", itemTitle);
			item.put("pubdate", "today");
			item.put("description", "cached");
			item.put("link", "http://www.rss.example/rss/pages/plain.html");
			feed.addItem(item);
		}
		new File(RssConfig.FEED_CACHE_DIR).mkdirs();
		assertTrue(RssContentListUI.saveFeed(feed, RssConfig.FEED_CACHE_DIR + title));
		new File(RssConfig.FEED_CACHE_DIR + title).setLastModified(System.currentTimeMillis() - age);
	}

	@Test
	public void feedFetchedListedCachedClearedAndEmptyFeedOpensItsLink() throws Exception {
		MainActivity menu = launch(MainActivity.class);
		// Menu item 2 of the main menu is expected to open the feed list.
		shadowOf(menu).clickMenuItem(2);
		RssContentListUI list = openList(shadowOf(menu).getNextStartedActivity());
		assertEquals(TITLE, list.getTitle().toString());
		assertEquals(4, list.getListAdapter().getCount());
		View first = row(list, 0);
		assertEquals("A New Park Opens in the City", text(first, R.id.textTitle));
		assertEquals("Wed, 01 May 2024 08:00:00 GMT", text(first, R.id.textPubDate));
		assertTrue(text(first, R.id.textDesc).contains("A new park opened on Saturday."));
		File cached = new File(RssConfig.FEED_CACHE_DIR + TITLE);
		assertTrue(cached.isFile());

		first.performClick();
		Intent page = shadowOf(list).getNextStartedActivity();
		assertEquals(RssPageUI.class.getName(), page.getComponent().getClassName());
		// The page intent carries the feed's type, which is 2 for the list opened from the menu.
		assertEquals(2, page.getIntExtra("type", 0));
		assertEquals("http://www.rss.example/rss/pages/park.html", page.getStringExtra("link"));
		assertEquals("A New Park Opens in the City", page.getStringExtra("title"));

		// the menu's clear removes the cache, so the next visit fetches again
		assertTrue(shadowOf(list).clickMenuItem(1));
		assertFalse(cached.exists());

		// an empty feed is not listed: its link opens outside and the list closes
		cache("Empty", null, 0);
		// The cached empty feed has age 0, so it counts as fresh and is used without a fetch.
		RssContentListUI empty = openFeed("Empty", "1");
		Intent view = shadowOf(empty).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(FEED, view.getDataString());
		assertTrue(empty.isFinishing());
	}

	@Test
	public void feedCacheIsFreshForEighteenHours() throws Exception {
		long hours18 = 18 * 3600000L;
		// One minute under 18 hours, the single cached item is listed. One minute over, the feed
		// is fetched again and gives four items, and the rewritten cache file is again younger
		// than 18 hours.
		cache(TITLE, "Cached story", hours18 - 60000);
		RssContentListUI fresh = openFeed(TITLE, "1");
		assertEquals(1, fresh.getListAdapter().getCount());
		assertEquals("Cached story", text(row(fresh, 0), R.id.textTitle));

		cache(TITLE, "Cached story", hours18 + 60000);
		RssContentListUI stale = openFeed(TITLE, "1");
		assertEquals(4, stale.getListAdapter().getCount());
		assertEquals("A New Park Opens in the City", text(row(stale, 0), R.id.textTitle));
		File cached = new File(RssConfig.FEED_CACHE_DIR + TITLE);
		assertTrue(System.currentTimeMillis() - cached.lastModified() < hours18);
	}
}
