/*
 * Drives the lesson chooser for the word books. Each test places a database file under
 * DownloadThread.appDir and opens the chooser through that book's home screen button. It then
 * reads the summary, moves or types the lesson number, and checks the extras on the intents that
 * each button starts. The chosen lesson is kept between visits, and the summaries split a book
 * into lessons of sixty words.
 */
package velreto.easyword;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import velreto.AppTestBase;
import velreto.download.DownloadThread;
import velreto.oral.R;

public class SelectCorseActivityTest extends AppTestBase {
	/**
	 * Intent extra keys the chooser sends; the dictation order travels in a separate
	 * "dictationType" extra.
	 */
	private static final String CATEGORY = "velreto.easyword.wordCategory";
	private static final String LESSON = "velreto.easyword.lesson";

	@Test
	public void choosesAndRemembersLessonAndOpensEachScreen() throws Exception {
		EasyWordActivityTest.installBook("cet4all.db");
		SelectCorseActivity select = openFromHome(R.id.ew_btnCET4All);
		assertEquals("共有 65 个单词.\n共 2 课.", ((TextView) select.findViewById(R.id.sc_tvSummary)).getText().toString());
		EditText lesson = select.findViewById(R.id.sc_etWhichLesson);
		assertEquals("1", lesson.getText().toString());
		// Two taps from lesson 1 of the two-lesson book end on 2, so the next button stops at the
		// last lesson.
		click(select, R.id.sc_btnNextLesson);
		click(select, R.id.sc_btnNextLesson);
		assertEquals("2", lesson.getText().toString());

		click(select, R.id.sc_btnStartLesson);
		Intent learn = shadowOf(select).getNextStartedActivity();
		assertEquals(AllWordsActivity.class.getName(), learn.getComponent().getClassName());
		assertEquals(3, learn.getIntExtra(CATEGORY, 0));
		assertEquals(2, learn.getIntExtra(LESSON, 0));

		// The three dictation buttons map in order onto PlayMode.values(), so reordering that enum
		// or these buttons changes which mode each one starts.
		int[] orders = { R.id.sc_btnDictation, R.id.sc_btnRandomOne, R.id.sc_btnRandomAll };
		for (int i = 0; i < orders.length; i++) {
			click(select, orders[i]);
			Intent dictation = shadowOf(select).getNextStartedActivity();
			assertEquals(DictationActivity.class.getName(), dictation.getComponent().getClassName());
			assertEquals(2, dictation.getIntExtra(LESSON, 0));
			assertEquals(PlayMode.values()[i], dictation.getSerializableExtra("dictationType"));
		}
		click(select, R.id.sc_btnDownloadSound);
		Intent download = shadowOf(select).getNextStartedActivity();
		assertEquals(DownloadListActivity.class.getName(), download.getComponent().getClassName());
		assertEquals(3, download.getIntExtra(CATEGORY, 0));
		click(select, R.id.sc_btnAllWordsList);
		Intent list = shadowOf(select).getNextStartedActivity();
		assertEquals(WordsListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(2, list.getIntExtra(LESSON, 0));

		// A fresh chooser for the same book starts at the lesson picked before, not at 1.
		SelectCorseActivity again = openFromHome(R.id.ew_btnCET4All);
		assertEquals("2", ((EditText) again.findViewById(R.id.sc_etWhichLesson)).getText().toString());
	}

	@Test
	public void lessonsHoldSixtyWordsAndTypedLessonIsClamped() throws Exception {
		// 120 words make exactly 2 lessons while 121 make 3, so the lesson count is the word count
		// divided by sixty, rounded up.
		makeBook("cet6all.db", 120);
		SelectCorseActivity select = openFromHome(R.id.ew_btnCET6All);
		assertEquals("共有 120 个单词.\n共 2 课.", ((TextView) select.findViewById(R.id.sc_tvSummary)).getText().toString());
		select.finish();
		makeBook("yanall.db", 121);
		select = openFromHome(R.id.ew_btnYan);
		assertEquals("共有 121 个单词.\n共 3 课.", ((TextView) select.findViewById(R.id.sc_tvSummary)).getText().toString());

		EditText lesson = select.findViewById(R.id.sc_etWhichLesson);
		// Each typed value is corrected when a button is pressed: a number above the last lesson
		// becomes the last (9 to 3), and zero, empty text and a number too large for an int become
		// 1.
		String[] typed = { "9", "0", "", "99999999999" };
		String[] expected = { "3", "1", "1", "1" };
		for (int i = 0; i < typed.length; i++) {
			lesson.setText(typed[i]);
			click(select, R.id.sc_btnAllWordsList);
			assertEquals(typed[i], expected[i], lesson.getText().toString());
			assertEquals(Integer.parseInt(expected[i]), shadowOf(select).getNextStartedActivity().getIntExtra(LESSON, 0));
		}
		// Previous stops at 1; a typed 7 is first clamped to 3 and then stepped back to 2.
		click(select, R.id.sc_btnPreviousLesson);
		assertEquals("1", lesson.getText().toString());
		lesson.setText("7");
		click(select, R.id.sc_btnPreviousLesson);
		assertEquals("2", lesson.getText().toString());
	}

	private SelectCorseActivity openFromHome(int button) {
		EasyWordActivity home = open(EasyWordActivity.class);
		click(home, button);
		Intent intent = shadowOf(home).getNextStartedActivity();
		return Robolectric.buildActivity(SelectCorseActivity.class, intent).setup().get();
	}

	/** Writes a word book of the given size with the columns the app reads. */
	static void makeBook(String name, int words) {
		// Every word gets an id counting up from 1, a word like w1 and an explanation like e1,
		// with empty sound and example and a zero mark.
		new java.io.File(DownloadThread.appDir).mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(DownloadThread.appDir + name, null);
		db.execSQL("CREATE TABLE words (id int primary key, word varchar(40), sound varchar(40), explain text, example text, mark int)");
		for (int id = 1; id <= words; id++) {
			db.execSQL("INSERT INTO words VALUES (?, ?, '', ?, '', 0)", new Object[] { id, "w" + id, "e" + id });
		}
		db.close();
	}
}
