/*
 * Runs a 60-word spelling dictation for one lesson of a word category. onCreate reads the
 * category, lesson and PlayMode from the intent, builds the order array of word ids and shows the
 * first word with its spelling and example hidden. The user types an answer; submit reveals the
 * word and scores it against the decrypted spelling, and next advances through order via nextWord
 * until index reaches 60, when a summary dialog appears. Audio is read from per-lesson files under
 * DownloadThread.easywordDir, which the download button fetches as one package per lesson. Best
 * scores per category and lesson are read from the "allwords_Setting" preferences and written back
 * in onDestroy.
 */
package velreto.easyword;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import velreto.crypto.TextCipher;
import velreto.database.WordDatabase;
import velreto.download.AudioPlayer;
import velreto.download.DownloadThread;
import velreto.download.NetworkUtil;
import velreto.oral.R;

import java.io.File;

public class DictationActivity extends DictBaseActivity implements
		View.OnClickListener {
	private Button playButton = null;
	private Button nextButton = null;
	private Button submitButton = null;
	Button downloadButton = null;
	private CheckBox autoPlayCheckBox = null;
	private CheckBox playAudioCheckBox = null;
	private EditText answerInput = null;
	private TextView wordText = null;
	TextView meaningText = null;
	private EditText exampleText = null;
	private TextView correctText = null;
	private TextView bestCorrectText = null;
	private TextView wrongText = null;
	private TextView bestWrongText = null;

	int wordCategory; // word category of current
	int lesson; // word lesson
	private int wordTotal = 0; // count of the same category
	private int correctCount = 0;
	private int wrongCount = 0;
	private WordEntry word;
	private PlayMode dictationType = null;
	/**
	 * Position in order of the word on screen; every path into nextWord pre-increments it, so a
	 * session always spans exactly 60 entries whatever wordTotal is.
	 */
	private int index = 0; // start index, from 0 to 59
	/**
	 * Word ids for the session, always 60 entries, built in onCreate according to dictationType.
	 */
	private int order[]; // word ids to test, in order
	private WordDatabase wordDb = null;
	private SharedPreferences prefs = null;
	private SharedPreferences.Editor prefsEditor = null;
	private Mp4DownloadHandler downloadHandler = null;
	ProgressDialog downloadDialog = null;

	/**
	 * Shows the stored best counts for this category and lesson next to the live counts; keys take
	 * the form "c<category>l<lesson>correct" and "...wrong" (category 2, lesson 3 gives
	 * "c2l3correct"), missing keys show 0, and they must match the keys written in onDestroy.
	 */
	private void updateStats(SharedPreferences bestScores, int correct,
			int wrong) {
		bestCorrectText.setText(" "
				+ bestScores.getInt("c" + wordCategory + "l" + lesson + "correct",
						0));
		bestWrongText.setText(" "
				+ bestScores.getInt("c" + wordCategory + "l" + lesson + "wrong", 0));
		correctText.setText(correct + "");
		wrongText.setText(wrong + "");
	}

	/**
	 * Returns true when a word is on screen, including after the end-of-lesson dialog has been
	 * raised, and false when the database returns no word for an id; onClick plays audio only on
	 * true.
	 */
	private boolean nextWord() { // change word
		// Pre-increment: the 60th entry is index 59, so the call after it opens the summary.
		if (++index >= 60) {
			String encouragement;
			// The message tier is chosen by wrongCount alone; for example 4 wrong falls in the <=5
			// tier, and 21 or more gets the last message.
			if (wrongCount <= 2)
				encouragement = "你的英明神武，深深地震撼了这个世界，你将名流千古，受万人敬仰！";
			else if (wrongCount <= 5)
				encouragement = "太牛了，你一定就是传说中万中无一的绝世高手！！";
			else if (wrongCount <= 8)
				encouragement = "高手，示例社区的全体同仁表示 膜拜。";
			else if (wrongCount <= 12)
				encouragement = "成绩不错，只要多加努力，他日必成大器。";
			else if (wrongCount <= 20)
				encouragement = "我看你骨骼惊奇，是个练武奇才，这款简易背单词 正好可以助你打通任督二脉，要继续使用哦。";
			else
				encouragement = "成绩一般，但不用灰心，每天使用简易背单词学习30分钟，" +
						"坚持30天，一定可以成为高手。加油！";

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("\t恭喜，第" + lesson + "课测试完成，正确:" + correctCount
					+ "，错误:" + wrongCount + "。\n\t" + encouragement);
			builder.setPositiveButton(R.string.ok, new FinishClickListener(
					this));
			builder.create().show();
		} else {
			// change lesson in all words dictation
			lesson = (order[this.index] - 1) / 60 + 1;
			word = wordDb.getBookWordById(this, order[index], wordCategory);
			// skip words marked known
			while (word != null && word.getMark() == 1) {
				// the rest of the order is known: the lesson is over
				if (++index >= 60)
					return nextWord();
				word = wordDb.getBookWordById(this, order[index], wordCategory);
			}
			// On a null word the views are left untouched, so the previous word stays displayed.
			if (word == null) {
				return false;
			}
		}
		// The answer and example stay hidden until submit makes them visible again.
		wordText.setVisibility(TextView.INVISIBLE);
		exampleText.setVisibility(TextView.INVISIBLE);
		showWord();
		return true;
	}

	/**
	 * Fills the meaning, the decrypted word with its phonetic and the decrypted example, using the
	 * same key as the answer check in onClick, then refreshes the live counters; any exception,
	 * including a null word, is printed and can leave the views partly filled.
	 */
	private void showWord() {
		try {
			this.meaningText.setText(word.getExplain());
			this.wordText.setText(TextCipher.decrypt(word.getWord(), "13431099")
					+ "  [" + word.getPhonetic() + "]");
			this.exampleText.setText(TextCipher.decrypt(word.getExample(),
					"13431099"));
			this.correctText.setText(correctCount + "");
			this.wrongText.setText(wrongCount + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds <easywordDir><category>/<lesson>/<wordId>; category 1, lesson 2, id 75 gives
	 * ".../1/2/75". A .hak file is played directly. A lone .mp3 is first renamed to .hak, so later
	 * plays take the first branch. When neither file exists, nothing plays.
	 */
	private void playAudio() {
		String filePath = DownloadThread.easywordDir + wordCategory + "/"
				+ lesson + "/" + word.getId();
		if ((new File(filePath + ".hak")).exists()) {
			AudioPlayer.getInstance().playFile(filePath + ".hak");
		} else {
			File testFile = new File(filePath + ".mp3");
			if (testFile.exists()) {
				testFile.renameTo(new File(filePath + ".hak"));
				AudioPlayer.getInstance().playFile(filePath + ".hak");
			}
		}
	}

	/**
	 * Audio for a lesson counts as present as soon as its directory exists; the files inside are
	 * not checked.
	 */
	public final boolean hasLessonAudio(int lesson) {
		return (new File(DownloadThread.easywordDir + wordCategory + "/"
				+ lesson)).exists();
	}

	@Override
	public final int getLayoutId() {
		return R.layout.dictation;
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		if (vid == R.id.playButton) {
			playAudio();
		} else if (vid == R.id.nextButton) {
			// Submit and next are enabled alternately, so each word is submitted once before the
			// session can move on.
			submitButton.setEnabled(true);
			nextButton.setEnabled(false);
			answerInput.setText("");
			if (nextWord() && playAudioCheckBox.isChecked()) {
				playAudio();
			}

		} else if (vid == R.id.submitButton) {
			submitButton.setEnabled(false);
			nextButton.setEnabled(true);
			this.wordText.setVisibility(TextView.VISIBLE);
			this.exampleText.setVisibility(TextView.VISIBLE);
			try {
				// The comparison is trimmed and case-insensitive, so " Apple " matches "apple".
				if (answerInput.getText().toString().trim()
						.equalsIgnoreCase(TextCipher.decrypt(word.getWord(), "13431099"))) {
					correctCount++;
					wordText.setTextColor(Color.BLUE);
				} else {
					wrongCount++;
					wordText.setTextColor(Color.RED);
					if (playAudioCheckBox.isChecked()) {
						// The buzzer plays only when audio is enabled, and the player releases
						// itself on completion, so no MediaPlayer is kept per wrong answer.
						MediaPlayer mplayer = MediaPlayer.create(this,
								R.raw.buzzer);
						mplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							public void onCompletion(MediaPlayer player) {
								player.release();
							}
						});
						mplayer.start();
					}
				}
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(answerInput.getWindowToken(), 0);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// This runs outside the try, so the counters refresh even if decryption threw.
			updateStats(prefs, correctCount, wrongCount);

		} else if (vid == R.id.downloadButton) {
			// There are three outcomes: with no network a toast is shown; when the
			// "OpenMp3Download" quota in the "setting" preferences (default 5) is at or below
			// zero, a dialog is shown; otherwise the lesson package is downloaded.
			if (!NetworkUtil.isNetworkAvailable(this)) {
				Toast.makeText(DictationActivity.this, R.string.networkFail,
						Toast.LENGTH_LONG).show();
			} else if (getSharedPreferences("setting", Context.MODE_PRIVATE)
					.getInt("OpenMp3Download", 5) <= 0) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setMessage(R.string.noDownloadsLeft);
				dialog.setNegativeButton(R.string.cancle,
						new DismissDialogListener(this));
				dialog.setPositiveButton(R.string.openMore,
						new OpenPlayerClickListener(this));
				dialog.create().show();
			} else {
				this.downloadDialog = new ProgressDialog(this);
				downloadDialog.setButton("cancel",
						new CancelClickListener(this));
				downloadDialog.setTitle("正在下载 本课60个单词的 真人发音包(共260K)...");
				downloadDialog.setIndeterminate(true);
				downloadDialog.setCancelable(true);
				downloadDialog.show();
				// The package is "<lesson>.mp4", saved into the category directory. Results go to
				// downloadHandler, which onCreate creates last.
				String filename = lesson + ".mp4";
				String url = "http://203.0.113.1/resources/" + this.wordCategory + '/'
						+ filename;
				DownloadThread downloadThread = new DownloadThread(DictationActivity.this,
						downloadHandler, url, filename);
				downloadThread.setSavePath(DownloadThread.easywordDir + wordCategory + "/");
				downloadThread.start();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen stays on for the whole dictation, and the soft keyboard starts hidden until
		// the user focuses the input.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		playButton = (Button) this.findViewById(R.id.playButton);
		nextButton = (Button) this.findViewById(R.id.nextButton);
		submitButton = (Button) this.findViewById(R.id.submitButton);
		downloadButton = (Button) this.findViewById(R.id.downloadButton);
		playButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
		answerInput = (EditText) this.findViewById(R.id.answerInput);
		wordText = (TextView) this.findViewById(R.id.wordText);
		meaningText = (TextView) this.findViewById(R.id.meaningText);
		exampleText = (EditText) this.findViewById(R.id.exampleText);
		correctText = (TextView) this.findViewById(R.id.correctText);
		bestCorrectText = (TextView) this.findViewById(R.id.bestCorrectText);
		wrongText = (TextView) this.findViewById(R.id.wrongText);
		bestWrongText = (TextView) this.findViewById(R.id.bestWrongText);
		autoPlayCheckBox = (CheckBox) this.findViewById(R.id.autoPlayCheckBox);
		playAudioCheckBox = (CheckBox) this.findViewById(R.id.playAudioCheckBox);
		wordText.setTypeface(Typeface.createFromAsset(this.getAssets(),
				"font/ew.ttf"));
		exampleText.setTypeface(Typeface.createFromAsset(this.getAssets(),
				"font/ew.ttf"));
		wordText.setVisibility(TextView.INVISIBLE);
		exampleText.setVisibility(TextView.INVISIBLE);
		nextButton.setEnabled(false);
		autoPlayCheckBox.setOnCheckedChangeListener(new ToggleVisibilityListener(this));

		Intent intent = this.getIntent();
		// The category and lesson default to 1 when the intent carries no extras.
		wordCategory = intent.getIntExtra("velreto.easyword.wordCategory", 1);
		lesson = intent.getIntExtra("velreto.easyword.lesson", 1);
		dictationType = (PlayMode) intent.getSerializableExtra("dictationType");

		prefs = getSharedPreferences("allwords_Setting", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		wordDb = new WordDatabase();
		wordTotal = this.wordDb.countWords(this, wordCategory);
		// With zero words the activity finishes and returns before order is built.
		if (wordTotal == 0) {
			Toast.makeText(DictationActivity.this,
					"\t很抱歉, 此课程单词数为0, 请确认课程选择、及词库状态是否正确。\n\t欢迎您给我们反馈问题，帮助完善软件。可以在软件中反馈，也可以到QQ群反馈: 100000001或100000002",
					Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		if (wordTotal > 0) {
			// Sequence mode, which is also used when no mode is given, takes 60 consecutive ids
			// starting at (lesson-1)*60+1 and wraps modulo wordTotal; with 100 words and lesson 2
			// this gives 61..100 followed by 1..20.
			if (dictationType == null
					|| dictationType == PlayMode.Sequence) {
				dictationType = PlayMode.Sequence;
				order = new int[60];
				for (int i = 0; i < 60; i++) {
					order[i] = ((lesson - 1) * 60 + i) % wordTotal + 1;
				}
			} else if (dictationType == PlayMode.Random_in_one_lesson) {
				int k;
				order = new int[60];
				for (int i = 0; i < 60; i++) {
					order[i] = ((lesson - 1) * 60 + i) % wordTotal + 1;
				}
				// Each position is swapped with a random position in 0..59, which shuffles the
				// lesson's 60 ids in place.
				for (int i = 0; i < order.length; i++) {
					k = (int) (Math.random() * 60);
					int temp = order[i];
					order[i] = order[k];
					order[k] = temp;
				}
			} else if (dictationType == PlayMode.Random_in_all_lesson) {
				// Each of the 60 ids is drawn independently from 1..wordTotal, so repeats are
				// possible; with 1000 words, a Math.random() result of 0.5 gives id 501.
				order = new int[60];
				for (int i = 0; i < 60; i++) {
					order[i] = (int) (Math.random() * wordTotal) + 1;
				}
			}
		}
		// Chooses the first word shown: the loop walks order and stops at the first entry whose
		// word is null or not marked 1. index stays 0 here.
		for(int i=0;i<order.length;i++){
			word = wordDb.getWordById(this, wordCategory, order[i]);
			if(word!=null&&word.getMark()==1)
				word = wordDb.getBookWordById(this, word.getId() + 1, wordCategory);
			else
				break;
		}
		showWord();

		setTitle(" 第 " + lesson + " 课");
		updateStats(prefs, correctCount, wrongCount);
		// The download button is disabled once the lesson directory exists. It is hidden in
		// all-lesson mode, where one session's words span several lessons.
		if (hasLessonAudio(this.lesson))
			downloadButton.setEnabled(false);
		if (dictationType == PlayMode.Random_in_all_lesson)
			downloadButton.setVisibility(Button.INVISIBLE);
		downloadHandler = new Mp4DownloadHandler(DictationActivity.this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The current lesson is saved under "<category>_currentLesson". The best pair is replaced
		// only when correctCount is strictly greater, so on a tie the old record and its wrong
		// count both stay. commit runs before the database is closed.
		prefsEditor.putInt(wordCategory + "_currentLesson", lesson);
		int bestCorrect = prefs.getInt("c" + wordCategory + "l" + lesson
				+ "correct", 0);
		if (correctCount > bestCorrect) {
			prefsEditor.putInt("c" + wordCategory + "l" + lesson + "correct",
					correctCount);
			prefsEditor.putInt("c" + wordCategory + "l" + lesson + "wrong",
					wrongCount);
		}
		prefsEditor.commit();
		wordDb.closeAll();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The volume keys adjust the music stream directly, showing the volume UI and a sound, and
		// are reported as consumed; all other keys go to the superclass.
		boolean processed = true;
		AudioManager audioMgr;
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			audioMgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			audioMgr.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE,
					AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audioMgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			audioMgr.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER,
					AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			break;
		default:
			processed = super.onKeyDown(keyCode, event);
			break;
		}
		return processed;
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
