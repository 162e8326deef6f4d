/*
 * Holds the title, date and description views of one feed row; the fields start null and are
 * filled by the code that builds the row.
 */
package velreto.rss.activity;

import android.widget.TextView;

/**
 * The views of one feed row, kept in the row's tag.
 */
final class ItemViewHolder
{
	final RssContentListUI owner;
	
	TextView titleText = null;
	
	TextView dateText = null;
	
	TextView descText = null;
	
	ItemViewHolder(RssContentListUI owner)
	{
		this.owner = owner;
	}
}
