/*
 * Exercises the word-by-word learning screen for the CET-4 book, reached the way a user reaches
 * it: the book file is copied into place, the home screen's book button starts the lesson chooser,
 * and the chooser's start button gives the intent each test feeds to AllWordsActivity. The static
 * helpers openBook, started, text and CET4 are also used by DictationActivityTest, so a change to
 * them affects both suites. The tests cover word navigation, the known-word marks kept in
 * WordDatabase, auto-play, audio downloads counted against "OpenMp3Download" in the "setting"
 * preferences, and how lessons step over known words. Several tests destroy the activity and
 * rebuild it from the same intent to see what persists.
 */
package velreto.easyword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import velreto.AppTestBase;
import velreto.database.WordDatabase;
import velreto.download.DownloadThread;
import velreto.funnyList.RecommendActivity;
import velreto.oral.R;

public class AllWordsActivityTest extends AppTestBase {
	/**
	 * Category number of the CET-4 book: EasyWordActivityTest expects it as the chooser's category
	 * extra, and here it is also the directory name under DownloadThread.easywordDir and the book
	 * argument to WordDatabase calls.
	 */
	static final int CET4 = 3;

	/** The lesson chooser as EasyWordActivity opens it for the CET-4 book (65 words). */
	static SelectCorseActivity openBook() throws Exception {
		// The book must be installed before the click; without the file the home screen offers a
		// download and starts no activity.
		EasyWordActivityTest.installBook("cet4all.db");
		EasyWordActivity home = open(EasyWordActivity.class);
		click(home, R.id.ew_btnCET4All);
		Intent intent = shadowOf(home).getNextStartedActivity();
		// setup() takes the chooser through create, start and resume, so it is ready to be
		// clicked.
		return Robolectric.buildActivity(SelectCorseActivity.class, intent).setup().get();
	}

	static Intent started(Activity from, int buttonId) {
		click(from, buttonId);
		// Robolectric removes the intent it returns from the started queue, so each call gives the
		// next activity started, or null if the click started none.
		return shadowOf(from).getNextStartedActivity();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void learnsWordByWord() throws Exception {
		Intent intent = started(openBook(), R.id.sc_btnStartLesson);
		ActivityController<AllWordsActivity> controller = Robolectric.buildActivity(AllWordsActivity.class, intent).setup();
		AllWordsActivity words = controller.get();
		assertEquals(" 第 1 课", words.getTitle().toString());
		assertEquals("abandon", text(words, R.id.aw_word));
		assertEquals("v. 放弃；抛弃", text(words, R.id.aw_explain));

		// Lesson 1 starts at word 1, and next moves to word 2.
		click(words, R.id.aw_next);
		assertEquals("ability", text(words, R.id.aw_word));
		fling(words, 100, 250);
		assertEquals("abandon", text(words, R.id.aw_word));
		fling(words, 250, 100);
		assertEquals("ability", text(words, R.id.aw_word));

		// Marking "ability" as known moves on to "abroad"; the toast reports the book total of 65
		// and one known word.
		click(words, R.id.aw_IKonw);
		assertEquals("abroad", text(words, R.id.aw_word));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("本词库共 65 个单词，您已会 1 个"));
		WordDatabase db = new WordDatabase();
		// Index 1 of getMarkCounts is the number of marked words in the book.
		assertEquals(1, db.getMarkCounts(words, CET4)[1]);

		// Hiding uses INVISIBLE, not GONE, and a second click shows the explanation again.
		click(words, R.id.aw_hide);
		assertEquals(View.INVISIBLE, words.findViewById(R.id.aw_explain).getVisibility());
		click(words, R.id.aw_hide);
		assertEquals(View.VISIBLE, words.findViewById(R.id.aw_explain).getVisibility());

		// The word is added with the book's own explanation.
		click(words, R.id.aw_addNewWord);
		assertEquals(words.getString(R.string.ld_success_add_new_word), ShadowToast.getTextOfLatestToast());
		assertEquals("adv. 在国外；到国外", db.getCetWord(words, "abroad").getExplain());

		// The first click begins editing and the second saves whatever text is in the view by
		// then.
		click(words, R.id.aw_edit_explain);
		((TextView) words.findViewById(R.id.aw_explain)).setText("adv. 出国");
		click(words, R.id.aw_edit_explain);
		assertEquals(words.getString(R.string.allwords_saveSuccess), ShadowToast.getTextOfLatestToast());

		controller.pause().stop().destroy();
		// The rebuilt screen opens on "abroad" rather than the lesson's first word, so both the
		// position and the edited explanation persist.
		words = Robolectric.buildActivity(AllWordsActivity.class, intent).setup().get();
		assertEquals("abroad", text(words, R.id.aw_word));
		assertEquals("adv. 出国", text(words, R.id.aw_explain));

		// Clearing known words asks first; after OK the count is 0 and the screen goes back to the
		// first word.
		click(words, R.id.aw_clearIKnow);
		AlertDialog reset = (AlertDialog) ShadowDialog.getLatestDialog();
		reset.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0, db.getMarkCounts(words, CET4)[1]);
		assertEquals("abandon", text(words, R.id.aw_word));
		db.closeAll();
	}

	@Test
	public void autoPlaysAtChosenSpeedAndAppliesSettingsOnReturn() throws Exception {
		Intent intent = started(openBook(), R.id.sc_btnStartLesson);
		ActivityController<AllWordsActivity> controller = Robolectric.buildActivity(AllWordsActivity.class, intent).setup();
		AllWordsActivity words = controller.get();

		// aw_duratiion2 picks the second speed, which the auto-play thread runs with a 2600 ms
		// interval.
		click(words, R.id.aw_duratiion2);
		// While auto-play runs, the button reads "stop" and next is disabled; a second click stops
		// it and restores both.
		click(words, R.id.aw_autoPlay);
		assertEquals(words.getString(R.string.allwords_stop), text(words, R.id.aw_autoPlay));
		assertFalse(words.findViewById(R.id.aw_next).isEnabled());
		waitFor(() -> text(words, R.id.aw_word).equals("ability"));
		// autoPlayThread only finds a live thread, so this must run before auto-play is stopped.
		assertEquals(2600L, autoPlayThread().millis);
		click(words, R.id.aw_autoPlay);
		assertTrue(words.findViewById(R.id.aw_next).isEnabled());
		assertEquals(words.getString(R.string.allwords_autoPlay), text(words, R.id.aw_autoPlay));

		Intent settings = started(words, R.id.aw_setting);
		controller.pause();
		SettingWordsUI ui = Robolectric.buildActivity(SettingWordsUI.class, settings).setup().get();
		shadowOf(ui.getListView()).performItemClick(2);
		controller.resume();
		assertEquals(View.GONE, words.findViewById(R.id.aw_IKonw).getVisibility());
		assertEquals(View.VISIBLE, words.findViewById(R.id.aw_clearIKnow).getVisibility());
	}

	@Test
	public void downloadsLessonAudioPlaysWordsAndTakesAFreeDownloadEachTime() throws Exception {
		List<DataSource> played = new ArrayList<>();
		// Every data source handed to a MediaPlayer is recorded and reported as 500 ms long, so
		// played counts the sounds played.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo(500, 0);
		});
		Intent intent = started(openBook(), R.id.sc_btnStartLesson);
		ActivityController<AllWordsActivity> controller = Robolectric.buildActivity(AllWordsActivity.class, intent).setup();
		AllWordsActivity words = controller.get();
		SharedPreferences setting = words.getSharedPreferences("setting", Context.MODE_PRIVATE);
		click(words, R.id.aw_downloadMp3);
		// No stored value reads as 5 free downloads; the first download leaves 4.
		waitFor(() -> setting.getInt("OpenMp3Download", 5) == 4);
		assertFalse(words.findViewById(R.id.aw_downloadMp3).isEnabled());
		File lesson = new File(DownloadThread.easywordDir + CET4 + "/1");
		// Lesson 1 holds 60 words (words 1 to 60), hence 60 files.
		assertEquals(60, lesson.list().length);

		// Playing writes 1.hak for the first word and hands exactly one source to the player.
		click(words, R.id.aw_play);
		assertTrue(new File(lesson, "1.hak").exists());
		assertEquals(1, played.size());

		controller.pause().stop().destroy();
		AllWordsActivity again = Robolectric.buildActivity(AllWordsActivity.class, intent).setup().get();
		// A lesson whose audio exists offers a redownload, and that takes a free download too: 4
		// becomes 3.
		assertEquals(again.getString(R.string.allwords_redownloadMp3), text(again, R.id.aw_downloadMp3));
		click(again, R.id.aw_downloadMp3);
		waitFor(() -> !again.progressDialog.isShowing());
		assertEquals("发音文件下载完成", ShadowToast.getTextOfLatestToast());
		assertEquals(3, setting.getInt("OpenMp3Download", 5));

		// With no free downloads left, the button prompts, and OK opens RecommendActivity.
		setting.edit().putInt("OpenMp3Download", 0).commit();
		click(again, R.id.aw_downloadMp3);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(again.getString(R.string.r_notOpenMp3Download), shadowOf(prompt).getMessage().toString());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(RecommendActivity.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void iKnowMarksIntoTheNextLessonAndStopsTwoWordsShortOfTheTotal() throws Exception {
		AllWordsActivity words = Robolectric.buildActivity(AllWordsActivity.class,
				started(openBook(), R.id.sc_btnStartLesson)).setup().get();
		// Sixty marks cover all of lesson 1, so the screen lands on word 61 and the title becomes
		// lesson 2.
		for (int i = 0; i < 60; i++) {
			click(words, R.id.aw_IKonw);
		}
		assertEquals(61, words.currentWord.getId());
		assertEquals(" 第 2 课", words.getTitle().toString());
		// every earlier word is known: previous stays on this one
		click(words, R.id.aw_last);
		assertEquals(61, words.currentWord.getId());
		// These marks cover words 61, 62 and 63, leaving 63 of 65 known and word 64 shown.
		for (int i = 0; i < 3; i++) {
			click(words, R.id.aw_IKonw);
		}
		WordDatabase db = new WordDatabase();
		assertEquals(63, db.getMarkCounts(words, CET4)[1]);
		assertEquals(64, words.currentWord.getId());
		click(words, R.id.aw_IKonw);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("您已会 63 个"));
		assertEquals(0, db.getBookWordById(words, 64, CET4).getMark());
		assertEquals(65, words.currentWord.getId());
		db.closeAll();
	}

	@Test
	public void aLessonOpeningOnAKnownWordShowsAndMarksTheNextOne() throws Exception {
		SelectCorseActivity select = openBook();
		// The chooser moves to lesson 2, whose first word is 61.
		click(select, R.id.sc_btnNextLesson);
		ActivityController<AllWordsActivity> first = Robolectric.buildActivity(AllWordsActivity.class,
				started(select, R.id.sc_btnStartLesson)).setup();
		// Word 61 is marked in the first session, which then steps back before being destroyed.
		click(first.get(), R.id.aw_IKonw);
		click(first.get(), R.id.aw_last);
		first.pause().stop().destroy();

		// The reopened lesson 2 passes over the known word 61 and opens on word 62.
		AllWordsActivity words = Robolectric.buildActivity(AllWordsActivity.class,
				started(select, R.id.sc_btnStartLesson)).setup().get();
		WordDatabase db = new WordDatabase();
		assertEquals(db.getBookWordById(words, 62, CET4).getWord(), text(words, R.id.aw_word));
		click(words, R.id.aw_IKonw);
		// Marking 62 stores mark 1 and moves on to 63.
		assertEquals(1, db.getBookWordById(words, 62, CET4).getMark());
		assertEquals(63, words.currentWord.getId());
		// the words after it are known: marking it stays on it
		db.markWord(words, 64, CET4);
		db.markWord(words, 65, CET4);
		click(words, R.id.aw_IKonw);
		assertEquals(63, words.currentWord.getId());
		db.closeAll();
	}

	private static AutoPlayThread autoPlayThread() {
		// Scans every thread the JVM knows of and fails with an AssertionError when no auto-play
		// thread is alive.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof AutoPlayThread && t.isAlive()) {
				return (AutoPlayThread) t;
			}
		}
		throw new AssertionError("no auto-play thread");
	}

	private static void fling(Activity a, float fromX, float toX) {
		// Down, one move halfway and up within 20 ms, all at y 200, so the gesture is horizontal;
		// idle() then runs before returning, so the word change is visible to the caller's next
		// assertion.
		long t = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 200, 0));
		idle();
	}
}
