/*
 * SAX handler that builds a two-level list from XML. The name and file attributes of each <item>
 * go into items. The <subItem> elements read before that item closes gather in subItems; at the
 * closing tag the list moves into groups and a fresh one starts. When items are not nested, groups
 * entry i holds the sub-items of items entry i. Text content is ignored.
 */
package velreto.funnyList;

import android.content.ContentValues;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

// XML解析器，用于解析项目列表数据
public final class XmlItemParser extends DefaultHandler 
{
	/**
	 * items gets a name/file pair per <item>. Each item's <subItem> list is appended to groups
	 * when the item closes.
	 */
	private ArrayList items = new ArrayList();
	private ArrayList groups = new ArrayList();
	private ArrayList subItems = new ArrayList();

	@Override
	public final void characters(char[] ch, int start, int length) {}

	@Override
	public final void endDocument() {}

	@Override
	public final void endElement(String uri, String localName, String qName) 
	{
		if( localName.equals("item") )
		{
			// 当前<item>节点包含完毕
			this.groups.add(this.subItems);
			// A new list is needed because groups keeps a reference to the old one; clearing it
			// instead would empty the stored group.
			subItems = new ArrayList();
		}
	}

	@Override
	public final void startDocument() {}

	@Override
	public final void startElement(String uri, String localName, String qName,
			Attributes attributes) 
	{
		if( localName.equals("item") )
		{	
			// 读到<item>节点时
			ContentValues item = new ContentValues();
			// A missing attribute gives index -1, for which getValue returns null, so the stored
			// value is null.
			String name = attributes
					.getValue(attributes.getIndex("name"));
			String file = attributes
					.getValue(attributes.getIndex("file"));
			item.put("name", name);
			item.put("file", file);
			items.add(item);
		}
		else if( localName.equals("subItem") )
		{	
			// 读到<subItem>节点时
			ContentValues subItem = new ContentValues();
			String name = attributes.getValue(attributes.getIndex("name"));
			String file = attributes.getValue(attributes.getIndex("file"));
			subItem.put("name", name);
			subItem.put("file", file);
			subItems.add(subItem);
		}
	}
}
