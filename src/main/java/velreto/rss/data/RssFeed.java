/*
 * Serializable holder of a feed's items in document order: RssSaxHandler adds them, and the list
 * screens read and cache them.
 */
package velreto.rss.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One parsed feed: its items, each a Map with the keys "title", "pubdate", "description" and
 * "link". Serialized whole into the feed cache.
 */
public final class RssFeed implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * getItems returns this list itself, so changes made through it change the feed.
	 */
	private final List<Map<String, String>> items = new ArrayList<Map<String, String>>();
	
	public void addItem(Map<String, String> item)
	{
		items.add(item);
	}
	
	public List<Map<String, String>> getItems()
	{
		return items;
	}
}
