/*
 * Tests the dictation screen for CET-4 lessons, opened through the same book and chooser path as
 * the word screen using AllWordsActivityTest's helpers. For each word the screen shows its meaning
 * and checks the typed answer on submit; at the end of a lesson it shows a verdict with the counts
 * and keeps a best score that the next opening displays. Audio downloads draw on the same
 * "OpenMp3Download" free count as the word screen. Before each test, every sound is reported as a
 * 300 ms clip, so the shadow player knows the media that is played.
 */
package velreto.easyword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velreto.easyword.AllWordsActivityTest.CET4;
import static velreto.easyword.AllWordsActivityTest.openBook;
import static velreto.easyword.AllWordsActivityTest.started;
import static velreto.easyword.AllWordsActivityTest.text;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import velreto.AppTestBase;
import velreto.database.WordDatabase;
import velreto.download.DownloadThread;
import velreto.funnyList.RecommendActivity;
import velreto.oral.R;

public class DictationActivityTest extends AppTestBase {
	@Before
	public void knowBuzzer() {
		// Robolectric's shadow player needs media info for every data source; this gives all of
		// them 300 ms.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
	}

	/** Types the word of id (or a wrong one), submits and goes on to the next word. */
	private static void answer(DictationActivity d, int id, boolean right) {
		WordDatabase db = new WordDatabase();
		String word = db.getBookWordById(d, id, CET4).getWord();
		db.closeAll();
		((TextView) d.findViewById(R.id.answerInput)).setText(right ? " " + word.toUpperCase() : word + "x");
		click(d, R.id.submitButton);
		// Next is only enabled after a submit, so the order matters.
		click(d, R.id.nextButton);
	}

	@Test
	public void dictatesALessonWithCountsVerdictAndBestScore() throws Exception {
		Intent intent = started(openBook(), R.id.sc_btnDictation);
		ActivityController<DictationActivity> controller = Robolectric.buildActivity(DictationActivity.class, intent).setup();
		DictationActivity d = controller.get();
		assertEquals(" 第 1 课", d.getTitle().toString());
		assertEquals("v. 放弃；抛弃", text(d, R.id.meaningText));
		assertFalse(d.findViewById(R.id.nextButton).isEnabled());

		((TextView) d.findViewById(R.id.answerInput)).setText("abandom");
		click(d, R.id.submitButton);
		assertTrue(d.findViewById(R.id.wordText).isShown());
		assertEquals("abandon  [əˈbændən]", text(d, R.id.wordText));
		assertEquals("0", text(d, R.id.correctText));
		assertEquals("1", text(d, R.id.wrongText));
		assertFalse(d.findViewById(R.id.submitButton).isEnabled());
		click(d, R.id.nextButton);
		assertEquals("n. 能力；才能", text(d, R.id.meaningText));
		// Words 2 and 3 are wrong and 4 to 60 right; with word 1 already wrong, the lesson ends at
		// 57 right and 3 wrong, a score that earns "太牛了" in the verdict.
		for (int id = 2; id <= 60; id++) {
			answer(d, id, id > 3);
		}
		assertEquals("57", text(d, R.id.correctText));
		AlertDialog verdict = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(verdict).getMessage().toString();
		assertTrue(message, message.contains("第1课测试完成，正确:57，错误:3") && message.contains("太牛了"));
		// OK on the verdict finishes the screen.
		verdict.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(d.isFinishing());
		controller.pause().stop().destroy();

		DictationActivity again = Robolectric.buildActivity(DictationActivity.class, intent).setup().get();
		// The next opening shows the best score with a leading space.
		assertEquals(" 57", text(again, R.id.bestCorrectText));
		assertEquals(" 3", text(again, R.id.bestWrongText));

		// with no order given the lesson goes in sequence
		Intent untyped = new Intent(intent);
		untyped.removeExtra("dictationType");
		assertEquals("v. 放弃；抛弃", text(Robolectric.buildActivity(DictationActivity.class, untyped).setup().get(), R.id.meaningText));

		// known words at the end of the lesson are skipped up to the verdict
		WordDatabase db = new WordDatabase();
		db.markWord(again, 59, CET4);
		db.markWord(again, 60, CET4);
		db.closeAll();
		// With 59 and 60 known, the verdict follows word 58 and counts only the 58 answers.
		for (int id = 1; id <= 58; id++) {
			answer(again, id, true);
		}
		message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(message, message.contains("第1课测试完成，正确:58，错误:0"));
	}

	@Test
	public void bestScoreIsReplacedOnlyWhenBeaten() throws Exception {
		Intent intent = started(openBook(), R.id.sc_btnDictation);
		ActivityController<DictationActivity> first = Robolectric.buildActivity(DictationActivity.class, intent).setup();
		// Neither session reaches the verdict, yet the first one's 2 right and 0 wrong is kept as
		// the best score.
		answer(first.get(), 1, true);
		answer(first.get(), 2, true);
		first.pause().stop().destroy();

		// The second session ties on correct answers but has one wrong, so the best score stays 2
		// and 0.
		ActivityController<DictationActivity> even = Robolectric.buildActivity(DictationActivity.class, intent).setup();
		answer(even.get(), 1, true);
		answer(even.get(), 2, true);
		answer(even.get(), 3, false);
		even.pause().stop().destroy();
		DictationActivity d = Robolectric.buildActivity(DictationActivity.class, intent).setup().get();
		assertEquals(" 2", text(d, R.id.bestCorrectText));
		assertEquals(" 0", text(d, R.id.bestWrongText));
	}

	@Test
	public void downloadsLessonAudioWithinTheFreeCount() throws Exception {
		SelectCorseActivity select = openBook();
		Intent intent = started(select, R.id.sc_btnDictation);
		ActivityController<DictationActivity> controller = Robolectric.buildActivity(DictationActivity.class, intent).setup();
		DictationActivity d = controller.get();
		SharedPreferences setting = d.getSharedPreferences("setting", Context.MODE_PRIVATE);
		click(d, R.id.downloadButton);
		// No stored value reads as 5; one download leaves 4 and disables the button.
		waitFor(() -> setting.getInt("OpenMp3Download", 5) == 4);
		assertFalse(d.findViewById(R.id.downloadButton).isEnabled());
		click(d, R.id.playButton);
		// Playing writes the first word's 1.hak file into the lesson 1 directory.
		assertTrue(new File(DownloadThread.easywordDir + CET4 + "/1/1.hak").exists());
		controller.pause().stop().destroy();
		DictationActivity again = Robolectric.buildActivity(DictationActivity.class, intent).setup().get();
		// Unlike the word screen, a lesson that already has audio keeps the download button
		// disabled.
		assertFalse(again.findViewById(R.id.downloadButton).isEnabled());

		// With the count at 0, lesson 2 has no audio and no free download, so its button shows the
		// noDownloadsLeft prompt, and OK opens RecommendActivity.
		setting.edit().putInt("OpenMp3Download", 0).commit();
		click(select, R.id.sc_btnNextLesson);
		DictationActivity second = Robolectric.buildActivity(DictationActivity.class,
				started(select, R.id.sc_btnDictation)).setup().get();
		assertEquals(" 第 2 课", second.getTitle().toString());
		click(second, R.id.downloadButton);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(second.getString(R.string.noDownloadsLeft), shadowOf(prompt).getMessage().toString());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(RecommendActivity.class.getName(),
				shadowOf(second).getNextStartedActivity().getComponent().getClassName());
	}
}
