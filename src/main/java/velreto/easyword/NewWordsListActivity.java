/*
 * Lists saved new words and opens AddNewWordActivity either empty, from the add button, or with
 * the tapped word passed as the "word" extra. The list is reloaded from WordDatabase in every
 * onResume, so entries added or changed on the editor screen appear when the user returns. The
 * database opened in onCreate is closed in onDestroy.
 */
package velreto.easyword;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import velreto.database.WordDatabase;
import velreto.oral.R;

import java.util.List;
import java.util.Map;

public class NewWordsListActivity extends ListActivity implements
		View.OnClickListener {
	/**
	 * Holds the list from the last onResume; onListItemClick indexes into it by position, so this
	 * field and the adapter must come from the same load.
	 */
	private List wordList = null;
	WordDatabase wordDatabase = null;
	private Button addWordButton = null;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.nl_btnDoAdd) {
			Intent intent = new Intent();
			intent.setClass(NewWordsListActivity.this, AddNewWordActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.newwordlist);

		wordDatabase = new WordDatabase();
		addWordButton = (Button) findViewById(R.id.nl_btnDoAdd);
		addWordButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		wordDatabase.closeAll();
	}

	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Map data = (Map) wordList.get(position);
		String word = (String) data.get("word");

		Intent intent = new Intent();
		intent.setClass(NewWordsListActivity.this, AddNewWordActivity.class);
		intent.putExtra("word", word);
		startActivity(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();

		com.b.a.a.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		com.b.a.a.b(this);

		wordList = wordDatabase.getNewWords(this);
		// When getNewWords returns null, the previous adapter, if there is one, stays in place.
		if (wordList != null) {
			SimpleAdapter adapter = new SimpleAdapter(this, wordList,
					R.layout.newwordlistitem, new String[] { "word", "explain" },
					new int[] { R.id.nlt_tvWord, R.id.nlt_tvExplain });
			setListAdapter(adapter);
		}
	}
}
