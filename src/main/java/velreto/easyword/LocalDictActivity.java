/*
 * Offers offline lookup against a downloaded dictionary file: a word field with live suggestions,
 * a sentence field, a button to save the shown word, and speech of the typed word. onCreate wires
 * the views, prepares a DownloadThread that saves into DownloadThread.appDir, and prompts for a
 * download when the file at DownloadThread.dictMp4Path is absent. Each click and text-change
 * handler first calls finishIfDictMissing, and every lookup goes through one WordDatabase that
 * onDestroy closes along with the downloader and the speech engine. Speaking takes three steps:
 * the click starts the voice-data check, onActivityResult creates the TextToSpeech, and onInit
 * sets US English and speaks.
 */
package velreto.easyword;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import velreto.database.DatabaseHelper;
import velreto.database.WordDatabase;
import velreto.download.DownloadThread;
import velreto.oral.R;

import java.io.File;
import java.util.Locale;

public class LocalDictActivity extends DictBaseActivity implements
		TextToSpeech.OnInitListener, TextWatcher, View.OnClickListener,
		AdapterView.OnItemClickListener {

	private TextView viewWord, viewDescription, viewSentence;
	private AutoCompleteTextView wordInput;
	private EditText sentenceInput;

	private Button speakButton, searchWordButton, searchSentenceButton,
			saveWordButton;
	private TextToSpeech tts;

	ProgressDialog progressDialog = null;

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the one the speak button passes to startActivityForResult; other
		// request codes, and result codes not listed below, are ignored.
		if (requestCode == 1) {
			switch (resultCode) {
			case TextToSpeech.Engine.CHECK_VOICE_DATA_PASS:
				// Any previous engine is shut down before a new one is made, so repeated speak
				// clicks do not leave engines running; the new engine reports back through onInit,
				// which does the speaking.
				if (tts != null)
					tts.shutdown();
				tts = new TextToSpeech(this, this);
				break;
			case TextToSpeech.Engine.CHECK_VOICE_DATA_BAD_DATA:
			case TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_DATA:
			case TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_VOLUME:
				AlertDialog.Builder builder = new AlertDialog.Builder(
						LocalDictActivity.this);
				builder.setMessage(R.string.ld_ask_download_tts);
				builder.setNegativeButton(R.string.cancle,
						new TtsCheckCancelListener(LocalDictActivity.this));
				builder.setPositiveButton(R.string.ld_download_tts,
						new TtsCheckDownloadListener(LocalDictActivity.this));
				builder.create().show();

				break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		InputMethodManager imm;
		int viewId = view.getId();
		if (viewId == R.id.ld_btnSearchWord) {// 查找单词
			finishIfDictMissing();
			imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(wordInput.getWindowToken(), 0);
			// The input is trimmed before lookup, and viewWord receives the phonetic rather than
			// the word; on a miss (null) the earlier phonetic and explanation stay on screen and
			// the save button is left as it was.
			WordEntry wordEntry = wordDatabase.findWord(this,
					wordInput.getText().toString().trim());
			if (wordEntry != null) {
				viewWord.setText(wordEntry.getPhonetic());
				viewDescription.setText(wordEntry.getExplain());
				saveWordButton.setEnabled(true);
			}
		} else if (viewId == R.id.ld_btnSearchSentence) { // 提交文本
			finishIfDictMissing();
			imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(wordInput.getWindowToken(), 0);
			String sentence = sentenceInput.getText().toString().trim();
			if (sentence.length() > 0) {
				viewSentence
						.setText(wordDatabase.searchExplain(this, sentence));
			}

		} else if (viewId == R.id.ld_btnAddNewWord) {// 保存单词
			finishIfDictMissing();
			// The word is taken untrimmed from the input, while the phonetic and explanation are
			// read from the text views as they currently stand.
			wordDatabase.saveCetWord(this, wordInput.getText().toString(),
					viewWord.getText().toString(), viewDescription.getText()
							.toString(), "", 1);
			Toast.makeText(LocalDictActivity.this, R.string.ld_save_success,
					Toast.LENGTH_SHORT).show();
		} else if (viewId == R.id.ld_btnStartSpeaking) {// 语音朗读
			finishIfDictMissing();
			Intent intent = new Intent();
			intent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
			startActivityForResult(intent, 1);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		viewWord = (TextView) findViewById(R.id.ld_tvWordExplain);
		viewWord.setTypeface(Typeface.createFromAsset(getAssets(), "font/ew.ttf"));

		viewDescription = (TextView) findViewById(R.id.ld_tvDescription);
		viewSentence = (TextView) findViewById(R.id.ld_tvSentence);
		viewSentence.setTypeface(Typeface.createFromAsset(getAssets(), "font/ew.ttf"));


		wordInput = (AutoCompleteTextView) findViewById(R.id.ld_etWordInput);
		wordInput.addTextChangedListener(this);
		wordInput.setOnItemClickListener(this);
		sentenceInput = (EditText) findViewById(R.id.ld_etSentence);
		sentenceInput.setOnClickListener(this);
		saveWordButton = (Button) findViewById(R.id.ld_btnAddNewWord);
		saveWordButton.setOnClickListener(this);
		searchWordButton = (Button) findViewById(R.id.ld_btnSearchWord);
		searchWordButton.setOnClickListener(this);
		searchSentenceButton = (Button) findViewById(R.id.ld_btnSearchSentence);
		searchSentenceButton.setOnClickListener(this);
		speakButton = (Button) findViewById(R.id.ld_btnStartSpeaking);
		speakButton.setOnClickListener(this);

		initCommon();
		com.b.a.a.c(this);
		wordDatabase = new WordDatabase();
		downloadCallback = new LocalDownloadHandler(this);
		fileDownloader = new DownloadThread(LocalDictActivity.this,
				downloadCallback,
				"http://downloads.example/resources/dict/dict.dbz", "dict.dbz");
		fileDownloader.setSavePath(DownloadThread.appDir);
		try {
			// When the dictionary is not yet marked ready but sits in the data directory, a probe
			// lookup of "a" is run. showDictMissingDialog follows in every case and returns at
			// once if the file exists. An exception from the probe leads to the same check.
			if (!DatabaseHelper.isDictReady() && DatabaseHelper.dictInDataDir) {
				wordDatabase.findWord(this, "a");
			}
			showDictMissingDialog();
		} catch (Exception e) {
			showDictMissingDialog();
		}
	}

	DownloadThread fileDownloader = null;
	private LocalDownloadHandler downloadCallback = null;
	private WordDatabase wordDatabase = null;

	private void showDictMissingDialog() {
		if (dictFileExists()) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(
				LocalDictActivity.this);
		builder.setMessage(R.string.ld_ask_download_dict);
		builder.setNegativeButton(R.string.cancle, new ExitOnDismissListener(
				LocalDictActivity.this));
		builder.setPositiveButton(R.string.ld_download_dict,
				new StartDownloadListener(LocalDictActivity.this));

		AlertDialog dialog = builder.create();
		dialog.setOnKeyListener(new LocalDictBackKeyListener(LocalDictActivity.this));
		dialog.show();
	}

	/**
	 * Static and uncached: each call checks the file system at DownloadThread.dictMp4Path, so a
	 * file removed while the screen is open is noticed by the next handler that calls this.
	 */
	private static boolean dictFileExists() {
		File f = new File(DownloadThread.dictMp4Path);
		return f.exists();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The database is closed first, then a progress dialog that is still showing is dismissed
		// so it is not left on a destroyed window; after that any download is cancelled and the
		// speech engine is released.
		wordDatabase.closeAll();

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (fileDownloader != null) {
			fileDownloader.cancel();
		}
		if (tts != null) {
			tts.shutdown();
		}
	}

	@Override
	public final int getLayoutId() {
		return R.layout.localdict;
	}

	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			int result = tts.setLanguage(Locale.US);

			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
				speakButton.setEnabled(false);
			} else {
				// QUEUE_ADD appends to anything still being spoken; the text is the raw, untrimmed
				// word input as it stands when init completes.
				tts.speak(wordInput.getText().toString(),
						TextToSpeech.QUEUE_ADD, null);
				speakButton.setEnabled(true);
			}
		}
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

	private void finishIfDictMissing() {
		if (!dictFileExists()) {
			finish();
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs on every text change, so each keystroke queries suggestWords with the trimmed,
		// lower-cased input and replaces the adapter with a new one.
		finishIfDictMissing();

		String[] data = wordDatabase.suggestWords(LocalDictActivity.this,
				wordInput.getText().toString().trim().toLowerCase());
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				LocalDictActivity.this, R.layout.list_item, R.id.list_tv, data);
		wordInput.setAdapter(adapter);

	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// keep only the word part of the selected suggestion
		String[] cell = wordInput.getText().toString().trim().split("  .");
		// The split pattern is a regex: two spaces followed by any one character. For a chosen
		// suggestion "apple  n. fruit", the match "  n" splits it and "apple" is kept; text
		// without two spaces is kept whole.
		wordInput.setText(cell[0]);
	}
}
