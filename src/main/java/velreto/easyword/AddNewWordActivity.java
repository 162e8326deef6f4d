/*
 * onCreate decides the mode. A word named in the extra and found in WordDatabase fills the fields
 * and keeps its difficulty; anything else leaves the screen blank with delete hidden. Save writes
 * the four fields under the typed spelling, first removing the old word if the spelling changed.
 * Both buttons then finish the screen, and the database is closed when the screen is destroyed.
 */
package velreto.easyword;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import velreto.database.WordDatabase;
import velreto.oral.R;

/**
 * Edits one new word. Opened empty it adds a word; opened with the "word" extra it loads that word
 * to change or delete it.
 */
public class AddNewWordActivity extends Activity implements View.OnClickListener {
	private EditText wordEdit, soundEdit, explainEdit, exampleEdit;
	private Button saveButton, deleteButton;
	private WordDatabase wordDatabase = null;
	/**
	 * The word given in the extra, or null when adding a new one.
	 */
	private String word = null;
	/**
	 * 1 for a new word; an edited word keeps its stored value, since the screen has no field for
	 * it.
	 */
	private int difficulty = 1;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.anw_save) {
			// A changed spelling replaces the word the screen opened.
			if (word != null && !word.equals(wordEdit.getText().toString()))
				wordDatabase.removeCetWord(this, word);
			// Example: a screen opened with "colour" and saved as "color" has just removed
			// "colour", and now saves "color" with the old difficulty.
			wordDatabase.saveCetWord(this, wordEdit.getText().toString(),
					soundEdit.getText().toString(),
					explainEdit.getText().toString(), exampleEdit.getText().toString(),
					difficulty);
			Toast.makeText(this, R.string.anw_saved, Toast.LENGTH_SHORT).show();
			finish();
		} else if (id == R.id.anw_delete) {
			// Only reachable once a stored word was loaded, since the button is hidden otherwise,
			// so word is not null here.
			wordDatabase.removeCetWord(this, word);
			Toast.makeText(this, R.string.anw_deleted, Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addnewword);
		setTitle(R.string.anw_title);

		wordEdit = (EditText) findViewById(R.id.anw_word);
		soundEdit = (EditText) findViewById(R.id.anw_sound);
		explainEdit = (EditText) findViewById(R.id.anw_explain);
		exampleEdit = (EditText) findViewById(R.id.anw_example);
		saveButton = (Button) findViewById(R.id.anw_save);
		saveButton.setOnClickListener(this);
		deleteButton = (Button) findViewById(R.id.anw_delete);
		deleteButton.setOnClickListener(this);

		wordDatabase = new WordDatabase();
		word = getIntent().getStringExtra("word");
		WordEntry entry = word == null ? null : wordDatabase.getCetWord(this, word);
		if (entry == null) {
			// Nothing stored to delete.
			word = null;
			deleteButton.setVisibility(View.GONE);
			return;
		}
		wordEdit.setText(entry.getWord());
		soundEdit.setText(entry.getPhonetic());
		explainEdit.setText(entry.getExplain());
		exampleEdit.setText(entry.getExample());
		difficulty = entry.getDifficulty();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		wordDatabase.closeAll();
	}
}
