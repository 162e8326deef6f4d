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
	public final void characters(char[] paramArrayOfChar, int paramInt1, int paramInt2) {}

	@Override
	public final void endDocument() {}

	@Override
	public final void endElement(String paramString1, String paramString2, String paramString3) 
	{
		// Matches on the local name, so the parser must be namespace-aware for it to be set.
		if( paramString2.equals("item") )
		{
			// 当前<item>节点包含完毕
			this.groups.add(this.subItems);
			// A fresh list per item keeps earlier groups unchanged.
			subItems = new ArrayList();
		}
	}

	@Override
	public final void startDocument() {}

	@Override
	public final void startElement(String paramString1, String paramString2, String paramString3,
			Attributes paramAttributes) 
	{
		if( paramString2.equals("item") )
		{	
			// 读到<item>节点时
			ContentValues item = new ContentValues();
			// A missing attribute gives index -1, and getValue(-1) returns null, so null is
			// stored.
			String name = paramAttributes
					.getValue(paramAttributes.getIndex("name"));
			String file = paramAttributes
					.getValue(paramAttributes.getIndex("file"));
			item.put("name", name);
			item.put("file", file);
			items.add(item);
		}
		else if( paramString2.equals("subItem") )
		{	
			// 读到<subItem>节点时
			ContentValues localContentValues2 = new ContentValues();
			String name = paramAttributes.getValue(paramAttributes.getIndex("name"));
			String file = paramAttributes.getValue(paramAttributes.getIndex("file"));
			localContentValues2.put("name", name);
			localContentValues2.put("file", file);
			subItems.add(localContentValues2);
		}
	}
}
