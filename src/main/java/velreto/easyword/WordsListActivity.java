/*
 * Lists the 60 words of one lesson and plays a word's audio file when its row is tapped. Category
 * and lesson come from the launch intent. They set the word range read from WordDatabase, and also
 * the folder the audio is read from. The database is closed when the activity is destroyed.
 */
package velreto.easyword;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import velreto.database.WordDatabase;
import velreto.download.AudioPlayer;
import velreto.download.DownloadThread;
import velreto.oral.R;

import java.io.File;
import java.util.List;
import java.util.Map;

public class WordsListActivity extends ListActivity {
	/**
	 * Each item is a map. Its "word" and "explain" values fill the row, and its "id" value names
	 * the audio file.
	 */
	private List words = null;
	private int wordCategory;
	private int lesson;
	private int wordStart;
	private int wordEnd;
	WordDatabase wordStore = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wordsList);

		wordStore = new WordDatabase();
		final WordDatabase store = wordStore;
		Intent intent = getIntent();

		// A missing extra defaults to category 1, lesson 1.
		wordCategory = intent.getIntExtra("velreto.easyword.wordCategory", 1);
		lesson = intent.getIntExtra("velreto.easyword.lesson", 1);
		// each lesson holds 60 words
		wordStart = (lesson - 1) * 60 + 1;
		// Example: lesson 2 gives wordStart 61 and wordEnd 120.
		wordEnd = wordStart + 59;

		// The range includes both ends, for example 61 to 120.
		words = store.getWordList(this, wordCategory, wordStart, wordEnd);
		// With a null result no adapter is set, so the list stays empty and no row can be clicked.
		if (words != null) {
			ListAdapter adapter = new SimpleAdapter(this, words,
					R.layout.wordItem, new String[] { "word", "explain" },
					new int[] { R.id.word, R.id.explain });
			setListAdapter(adapter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The store is closed here, so it must not be used after onDestroy.
		wordStore.closeAll();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// The position can index words directly because the adapter was built from this same list.
		Map item = (Map) words.get(position);
		// The file name comes from the row's "id" value, not the displayed word:
		// <easywordDir><category>/<lesson>/<id>.mp3, or <id>.hak once another screen played it.
		String word = (String) item.get("id");
		// For example, category 1, lesson 2 and id 75 give <easywordDir>1/2/75.
		String fileName = DownloadThread.easywordDir + wordCategory + "/"
				+ lesson + "/" + word;
		// When both files exist, the .hak file is played. When neither exists, the .mp3 path is
		// still passed to the player.
		AudioPlayer.getInstance().playFile(new File(fileName + ".hak").exists() ? fileName + ".hak" : fileName + ".mp3");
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
	}
}
