/*
 * Binds each feed item of a RssContentListUI into a list row showing its title, publication date
 * and description. It keeps no copy of the data: getCount and getView read the owner's items list
 * on every call, so the owner must set items before attaching the adapter. Each item is read as a
 * Map with "title", "pubdate" and "description" keys.
 */
package velreto.rss.activity;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import velreto.oral.R;

import java.util.Map;

final class RssItemAdapter extends BaseAdapter
{
	final RssContentListUI owner;
	private LayoutInflater inflater;
	public RssItemAdapter(RssContentListUI owner, Context c)
	{
		super();
		this.owner = owner;
		inflater = LayoutInflater.from(c);
	}

	@Override
	public final int getCount()
	{
		return owner.items.size();
	}

	@Override
	public final Object getItem(int position)
	{
		return null;
	}

	@Override
	public final long getItemId(int position)
	{
		return 0;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		ItemViewHolder viewHolder;
		
		if(convertView == null)
		{
			viewHolder = new ItemViewHolder(owner);
			convertView = inflater.inflate(R.layout.rss_list_item_ui, null);
			viewHolder.titleText = (TextView) convertView.findViewById(R.id.textTitle);
			viewHolder.dateText = (TextView) convertView.findViewById(R.id.textPubDate);
			viewHolder.descText = (TextView) convertView.findViewById(R.id.textDesc);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ItemViewHolder)convertView.getTag();
		}


		if(owner.feed == null || owner.items == null || owner.items.size() == 0) return convertView;
		
		String title =((Map) owner.items.get(position)).get("title").toString().trim();

		//trim it
		if(title.indexOf("-") > 0 && title.indexOf("]") > 0)
		{
			// Reached only when the title has both a "-" and a "]" past index 0, and only the text
			// after the first "]" is kept. For example, "[VOA] Life-style" becomes " Life-style",
			// and a "]" as the last character leaves an empty title.
			int startIndex = title.indexOf("]");
			if(startIndex < 0)
			{
				startIndex = 0;
			}
			else if(startIndex >= title.length() - 1)
			{
				startIndex = title.length() - 1;
			}
			title = title.substring(startIndex+1);
		}
		
		viewHolder.titleText.setText(title);
		
		viewHolder.dateText.setText((String) ((Map) owner.items.get(position)).get("pubdate"));
		
		// Concatenating with a String turns the Spanned from Html.fromHtml into plain text, so
		// tags are removed and entities decoded, but no styling is kept.
		viewHolder.descText.setText("\t" + Html.fromHtml((String) ((Map) owner.items.get(position)).get("description")));
		
		convertView.setOnClickListener(new ItemClickListener(this, position));

		return convertView;
	}
}
