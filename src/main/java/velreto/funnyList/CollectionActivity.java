/*
 * onCreate only opens WordDatabase. onResume reads the type groups and, for each type, its
 * collected articles, then builds a fresh two-level adapter from the two lists. onChildClick finds
 * the tapped article by group and child position in children, which must stay parallel to the
 * groups. onDestroy closes the database.
 */
package velreto.funnyList;

import android.app.ExpandableListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;

import velreto.database.WordDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The collected articles: one group per article type with its number of collected articles, the
 * collected titles under it. A tap on a title opens CollectionContentActivity with its articleId.
 */
public class CollectionActivity extends ExpandableListActivity {
	WordDatabase database = null;
	/**
	 * One list per type, in the order of the groups: the maps getCollections gives ("articleId",
	 * "articleType", "title").
	 */
	private List children = null;

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		this.database = new WordDatabase();
	}

	/**
	 * The lists are read again on every resume, so an article removed on the content screen is
	 * gone when the user comes back.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		List types = this.database.getArticleTypes(this);
		this.children = new ArrayList();
		// children is filled in the same order as types, since the adapter pairs group i with
		// children.get(i) and onChildClick relies on that.
		for (Object o : types) {
			// articleType is stored as a String; a value that is not a number throws
			// NumberFormatException here.
			int type = Integer.valueOf((String) ((Map) o).get("articleType"));
			this.children.add(this.database.getCollections(this, type));
		}
		this.setListAdapter(new SimpleExpandableListAdapter(this, types,
				android.R.layout.simple_expandable_list_item_2, new String[] {
						"descript", "articleCount" }, new int[] {
						android.R.id.text1, android.R.id.text2 },
				this.children, android.R.layout.simple_list_item_1,
				new String[] { "title" }, new int[] { android.R.id.text1 }));
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		Map article = (Map) ((List) this.children.get(groupPosition))
				.get(childPosition);
		Intent intent = new Intent(this, CollectionContentActivity.class);
		// articleId is also a String in the map and is sent on as a long.
		intent.putExtra("articleId",
				Long.valueOf((String) article.get("articleId")).longValue());
		startActivity(intent);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.database.closeAll();
	}
}
