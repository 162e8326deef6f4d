/*
 * Row click handler made with a fixed position. It reads that row's map from owner.items and
 * starts RssPageUI with the feed's type and the item's link and title as extras.
 */
package velreto.rss.activity;

import android.content.Intent;
import android.view.View;

import java.util.Map;

/**
 * A tapped row opens its item in RssPageUI with the feed's type and the item's link and title.
 */
final class ItemClickListener implements View.OnClickListener
{
	final RssItemAdapter adapter;
	
	final int position;
	
	ItemClickListener(RssItemAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v)
	{
		RssContentListUI owner = adapter.owner;
		// The position is fixed when the listener is made, so it must still index the same row of
		// owner.items when the row is tapped.
		Map item = (Map) owner.items.get(position);
		Intent intent = new Intent(owner, RssPageUI.class);
		intent.putExtra("type", owner.type);
		intent.putExtra("link", (String) item.get("link"));
		intent.putExtra("title", (String) item.get("title"));
		owner.startActivity(intent);
	}
}
