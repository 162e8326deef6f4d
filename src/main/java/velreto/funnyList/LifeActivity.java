/*
 * onCreate keeps only types 10 to 13 from getArticleTypes, in their original order, and lists
 * their descriptions. The adapter and onListItemClick share that one filtered list, so a row's
 * position indexes the same map the row shows.
 */
package velreto.funnyList;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import velreto.database.WordDatabase;
import velreto.funnyList.config.AppInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lists the article types the menu has no button of its own for (types 10 to 13). A tap opens
 * the article screen at the type's saved article, as the menu's buttons do.
 */
public class LifeActivity extends ListActivity {
	WordDatabase database = null;
	/**
	 * One map per listed type, as getArticleTypes gives them ("articleType", "descript").
	 */
	private List types = null;

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		this.database = new WordDatabase();
		this.types = new ArrayList();
		for (Object o : this.database.getArticleTypes(this)) {
			int type = Integer.valueOf((String) ((Map) o).get("articleType"));
			// Both bounds are inclusive: 10 and 13 are listed, 9 and 14 are not.
			if (type >= 10 && type <= 13)
				this.types.add(o);
		}
		this.setListAdapter(new SimpleAdapter(this, this.types,
				android.R.layout.simple_list_item_1,
				new String[] { "descript" }, new int[] { android.R.id.text1 }));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The type is parsed from its String form, as in onCreate.
		int articleType = Integer.valueOf((String) ((Map) this.types
				.get(position)).get("articleType"));
		// The first article of a type has the id type × 10000 + 1, the default when none is saved.
		Intent intent = new Intent(this, AppInfo.getArticleActivity());
		intent.putExtra("velreto.funnyList.articleType", articleType);
		// Example: type 11 with no saved position opens article 110001.
		intent.putExtra("velreto.funnyList.articleId", this.database
				.getCurrentIndex(this, articleType, articleType * 10000 + 1));
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.database.closeAll();
	}
}
