/*
 * SAX callbacks that build an RssFeed. startElement clears the text buffer and, for an item, opens
 * a new map with empty defaults; characters collects text; and endElement stores the buffered text
 * under the matching key or, at the item's end, adds the map to the feed. Elements outside an item
 * are ignored, because item is null there.
 */
package velreto.rss.parser;

import velreto.rss.data.RssFeed;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for RSS 2.0: every item element becomes a Map of its title, pubDate (key "pubdate"),
 * description and link, added to the feed in document order.
 */
public class RssSaxHandler extends DefaultHandler
{
	private final RssFeed feed = new RssFeed();
	
	private Map<String, String> item = null;
	
	private final StringBuilder text = new StringBuilder();
	
	public RssFeed getFeed()
	{
		return feed;
	}
	
	/**
	 * Falls back to the qualified name when the parser is not namespace aware and passes an empty
	 * local name.
	 */
	private static String nameOf(String localName, String qName)
	{
		return (localName != null && localName.length() > 0) ? localName : qName;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
	{
		// Clearing at every start keeps only an element's own text; a parent's text that comes
		// before a child is lost.
		text.setLength(0);
		if("item".equals(nameOf(localName, qName)))
		{
			item = new HashMap<String, String>();
			// With these defaults, a missing child leaves an empty string rather than no key at
			// all.
			item.put("title", "");
			item.put("pubdate", "");
			item.put("description", "");
			item.put("link", "");
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
	{
		// SAX may split one text node across several calls, so the pieces are appended.
		text.append(ch, start, length);
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
	{
		String name = nameOf(localName, qName);
		if(item != null)
		{
			if("item".equals(name))
			{
				feed.addItem(item);
				item = null;
			}
			else if("title".equals(name))
			{
				item.put("title", text.toString().trim());
			}
			else if("pubDate".equals(name))
			{
				item.put("pubdate", text.toString().trim());
			}
			else if("description".equals(name))
			{
				item.put("description", text.toString().trim());
			}
			else if("link".equals(name))
			{
				item.put("link", text.toString().trim());
			}
		}
		// Cleared after every end tag, so text after a child, such as whitespace, is not joined to
		// the next element.
		text.setLength(0);
	}
}
