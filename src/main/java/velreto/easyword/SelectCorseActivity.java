/*
 * Lets the user pick a lesson within one word category and then start learning, dictation in one
 * of three orders, the full word list, or the sound download screen. onCreate reads the category
 * from the intent, counts its words through WordDatabase and splits them into lessons of 60.
 * onResume restores the last chosen lesson from the allwords_Setting preferences. Each button
 * first runs clampLessonInput, so the field holds a number from 1 to lessonCount; most of them
 * then store that number as the category's current lesson before starting the next activity with
 * the category and lesson as extras.
 */
package velreto.easyword;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import velreto.database.WordDatabase;
import velreto.easyword.routing.ActivityRouter;
import velreto.oral.R;

public class SelectCorseActivity extends DictBaseActivity implements
		View.OnClickListener {

	private TextView summaryText = null;
	private Button prevLessonButton = null, nextLessonButton = null,
			startLessonButton = null, dictationButton = null;
	private EditText lessonInput = null;

	private Button randomOneLessonButton = null, randomAllLessonButton = null,
			downloadButton = null, wordsListButton = null;

	/**
	 * lessonCount starts at 1 and is replaced in onCreate; clampLessonInput and the next-lesson
	 * bound both depend on it.
	 */
	private int wordCategory, lessonCount = 1, wordCount = 0;

	SharedPreferences prefs = null;
	SharedPreferences.Editor prefsEditor = null;

	WordDatabase wordDatabase = null;

	@Override
	public void onClick(View inputView) {
		
		int inputId = inputView.getId();
		if (inputId == R.id.sc_btnPreviousLesson) {
			clampLessonInput();
			int tmp = Integer.valueOf(lessonInput.getText().toString().trim());
			// After clamping, the value lies in 1..lessonCount, so this steps down with a floor of
			// 1; an input of 1 stays 1.
			lessonInput.setText("" + (tmp > 1 ? tmp - 1 : 1));
		} else if (inputId == R.id.sc_btnNextLesson) {
			clampLessonInput();
			int tmp = Integer.valueOf(lessonInput.getText().toString().trim());
			// Steps up with a ceiling of lessonCount; with 5 lessons, 4 becomes 5 and 5 stays 5.
			lessonInput.setText("" + (tmp < lessonCount ? tmp + 1 : lessonCount));
		} else if (inputId == R.id.sc_btnStartLesson) {
			com.b.a.a.a(this, "AllWord_StartLearning", 5);

			clampLessonInput();
			// The key joins the category and a suffix, so category 3 gives "3_currentLesson" and
			// each category keeps its own lesson; commit writes synchronously before the next
			// screen opens.
			prefsEditor.putInt(wordCategory + "_currentLesson", Integer
					.valueOf(lessonInput.getText().toString().trim()));
			prefsEditor.commit();

			Intent intent = new Intent(SelectCorseActivity.this, ActivityRouter.getLearningActivity());
			intent.putExtra("velreto.easyword.wordCategory", wordCategory);
			intent.putExtra("velreto.easyword.lesson", Integer.valueOf(lessonInput
					.getText().toString().trim()));
			startActivity(intent);
		} else if (inputId == R.id.sc_btnDictation) {
			// The three dictation buttons differ only in the event name passed on this line and
			// the PlayMode sent as dictationType.
			com.b.a.a.a(this, "AllWord_Dictation", 3);

			clampLessonInput();
			prefsEditor.putInt(wordCategory + "_currentLesson", Integer
					.valueOf(lessonInput.getText().toString().trim()));
			prefsEditor.commit();

			Intent intent;
			intent = new Intent(SelectCorseActivity.this,
					DictationActivity.class);
			intent.putExtra("velreto.easyword.wordCategory", wordCategory);
			intent.putExtra("velreto.easyword.lesson", Integer.valueOf(lessonInput
					.getText().toString().trim()));
			intent.putExtra("dictationType", PlayMode.Sequence);// 顺序
			startActivity(intent);
		} else if (inputId == R.id.sc_btnRandomOne) {
			com.b.a.a.a(this, "AllWord_Dictation_rand_one_lesson", 3);

			clampLessonInput();
			prefsEditor.putInt(wordCategory + "_currentLesson", Integer
					.valueOf(lessonInput.getText().toString().trim()));
			prefsEditor.commit();

			Intent intent;
			intent = new Intent(SelectCorseActivity.this,
					DictationActivity.class);
			intent.putExtra("velreto.easyword.wordCategory", wordCategory);
			intent.putExtra("velreto.easyword.lesson", Integer.valueOf(lessonInput
					.getText().toString().trim()));
			intent.putExtra("dictationType", PlayMode.Random_in_one_lesson);
			startActivity(intent);
		} else if (inputId == R.id.sc_btnRandomAll) {
			com.b.a.a.a(this, "AllWord_Dictation_rand_all_lesson", 3);

			clampLessonInput();
			prefsEditor.putInt(wordCategory + "_currentLesson", Integer
					.valueOf(lessonInput.getText().toString().trim()));
			prefsEditor.commit();

			Intent intent;
			intent = new Intent(SelectCorseActivity.this,
					DictationActivity.class);
			intent.putExtra("velreto.easyword.wordCategory", wordCategory);
			intent.putExtra("velreto.easyword.lesson", Integer.valueOf(lessonInput
					.getText().toString().trim()));
			intent.putExtra("dictationType", PlayMode.Random_in_all_lesson);
			startActivity(intent);
		} else if (inputId == R.id.sc_btnDownloadSound) {
			// The download screen receives only the category; the lesson is clamped here but is
			// neither saved nor passed on.
			clampLessonInput();

			Intent intent;
			intent = new Intent(SelectCorseActivity.this,
					DownloadListActivity.class);
			intent.putExtra("velreto.easyword.wordCategory", wordCategory);
			startActivity(intent);
		} else if (inputId == R.id.sc_btnAllWordsList) {
			clampLessonInput();

			prefsEditor.putInt(wordCategory + "_currentLesson", Integer
					.valueOf(lessonInput.getText().toString().trim()));
			prefsEditor.commit();

			Intent intent = new Intent(SelectCorseActivity.this,
					WordsListActivity.class);
			intent.putExtra("velreto.easyword.wordCategory", wordCategory);
			intent.putExtra("velreto.easyword.lesson", Integer.valueOf(lessonInput
					.getText().toString().trim()));
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		summaryText = (TextView) findViewById(R.id.sc_tvSummary);
		prevLessonButton = (Button) findViewById(R.id.sc_btnPreviousLesson);
		nextLessonButton = (Button) findViewById(R.id.sc_btnNextLesson);
		startLessonButton = (Button) findViewById(R.id.sc_btnStartLesson);
		dictationButton = (Button) findViewById(R.id.sc_btnDictation);
		lessonInput = (EditText) findViewById(R.id.sc_etWhichLesson);

		randomOneLessonButton = (Button) findViewById(R.id.sc_btnRandomOne);
		randomAllLessonButton = (Button) findViewById(R.id.sc_btnRandomAll);
		downloadButton = (Button) findViewById(R.id.sc_btnDownloadSound);

		prevLessonButton.setOnClickListener(this);
		nextLessonButton.setOnClickListener(this);
		dictationButton.setOnClickListener(this);
		startLessonButton.setOnClickListener(this);
		randomOneLessonButton.setOnClickListener(this);
		randomAllLessonButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);

		wordsListButton = (Button) findViewById(R.id.sc_btnAllWordsList);
		wordsListButton.setOnClickListener(this);

		Intent intent = getIntent();
		// Defaults to category 1 when the extra is missing.
		wordCategory = intent.getIntExtra("velreto.easyword.wordCategory", 1);

		prefs = getSharedPreferences("allwords_Setting", MODE_PRIVATE);
		prefsEditor = prefs.edit();

		wordDatabase = new WordDatabase();
		// The lesson count below rounds up: 120 words give 119/60+1 = 2 lessons and 121 give 3,
		// while 0 words give 1, since -1/60 truncates to 0 in Java.
		wordCount = wordDatabase.countWords(SelectCorseActivity.this,
				wordCategory);
		// 60 words per lesson
		lessonCount = (wordCount - 1) / 60 + 1;

		summaryText.setText("\u5171\u6709 " + wordCount + " \u4e2a\u5355\u8bcd.\n"
				+ "\u5171 " + lessonCount + " \u8bfe.");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		wordDatabase.closeAll();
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

		// Overwrites the field on each resume with this category's stored lesson, or 1 if none is
		// stored, so a number typed but not used is replaced when the screen returns.
		lessonInput.setText(String.valueOf(prefs.getInt(
				wordCategory + "_currentLesson", 1)));
	}
	

	/**
	 * Normalizes the field in place: empty or non-numeric text becomes "1", values of 0 or less
	 * become "1", and values above lessonCount become lessonCount. For example, "abc" gives 1 and
	 * "99" with 5 lessons gives 5. Digits too large for an int also throw NumberFormatException
	 * and so become 1.
	 */
	private void clampLessonInput() {
		if (lessonInput.getText().toString().trim().length() == 0)
			lessonInput.setText("1");
		try {
			int tmp = Integer.valueOf(lessonInput.getText().toString().trim());
			if (tmp > lessonCount) {
				lessonInput.setText("" + lessonCount);
			} else if (tmp <= 0) {
				lessonInput.setText("1");
			}
		} catch (NumberFormatException ne) {
			lessonInput.setText("1");
		}
	}

	@Override
	public final int getLayoutId() {
		return R.layout.selectcorse;
	}
}
