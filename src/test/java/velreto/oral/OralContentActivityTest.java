/*
 * Covers the lesson content screen. The text is shown with a font size and read mode that carry
 * over to the next visit, and the bundled MP3 can be played and paused. The MP3 download costs
 * eight points, and there are refusals when points or network are missing. Before each test every
 * MediaPlayer created is collected in players, so the latest one can be fetched after a play
 * click, and each source gets an 8000 ms duration. Lessons are reached through
 * OralActivityTest.lessonIntent. Lesson (0,0) has its MP3 at hand, while (0,1) and (0,2) must
 * download theirs.
 */
package velreto.oral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;

import velreto.AppTestBase;
import velreto.funnyList.RecommendActivity;

public class OralContentActivityTest extends AppTestBase {
	/**
	 * Filled by the create listener. Its size also tells whether a click created a new player.
	 */
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	@Before
	public void freshProcess() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(8000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	/**
	 * Builds the screen for lesson (group, child) from the intent that the lesson list itself
	 * builds.
	 */
	private static OralContentActivity lesson(int group, int child) {
		return Robolectric.buildActivity(OralContentActivity.class,
				OralActivityTest.lessonIntent(group, child)).setup().get();
	}

	private static AlertDialog latestDialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
	}

	@Test
	public void lessonTextWithFontSizeAndReadModeKeptForNextVisit() {
		Intent intent = OralActivityTest.lessonIntent(0, 0);
		ActivityController<OralContentActivity> first = Robolectric.buildActivity(
				OralContentActivity.class, intent).setup();
		OralContentActivity lesson = first.get();
		TextView content = lesson.findViewById(R.id.oc_content);
		float density = lesson.getResources().getDisplayMetrics().density;
		assertTrue(content.getText().toString().startsWith("A: Hello! Good morning.\n甲：你好！早上好。"));
		// getTextSize is in pixels, so it is divided by density before it is compared with the
		// starting size of 18.
		assertEquals(18f, content.getTextSize() / density, 0.01f);
		assertEquals(0xFF101010, content.getCurrentTextColor());

		click(lesson, R.id.oc_fontSize);
		// Item 4 of the size list is expected to give 22, and item 2 of the read mode list gives
		// grey 0xFF808080. Both must survive the destroy below.
		shadowOf(latestDialog()).clickOnItem(4);
		assertEquals(22f, content.getTextSize() / density, 0.01f);
		click(lesson, R.id.oc_readMode);
		shadowOf(latestDialog()).clickOnItem(2);
		assertEquals(0xFF808080, content.getCurrentTextColor());
		first.pause().stop().destroy();

		// The intent is the unchanged one from the first visit, so the new size and colour are not
		// carried by it.
		OralContentActivity again = Robolectric.buildActivity(OralContentActivity.class, intent)
				.setup().get();
		TextView content2 = again.findViewById(R.id.oc_content);
		assertEquals(22f, content2.getTextSize() / density, 0.01f);
		assertEquals(0xFF808080, content2.getCurrentTextColor());
	}

	@Test
	public void playPausesTheAssetMp3AndAsksToDownloadAMissingOne() {
		ActivityController<OralContentActivity> first = Robolectric.buildActivity(
				OralContentActivity.class, OralActivityTest.lessonIntent(0, 0)).setup();
		OralContentActivity lesson = first.get();
		click(lesson, R.id.oc_play);
		MediaPlayer player = players.get(players.size() - 1);
		assertTrue(player.isPlaying());
		click(lesson, R.id.oc_play);
		assertFalse(player.isPlaying());
		click(lesson, R.id.oc_play);
		assertTrue(player.isPlaying());
		// Three seconds are played before the last pause. After the first screen is destroyed and
		// a new one plays, the player fetched earlier is expected to report position 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		click(lesson, R.id.oc_play);
		first.pause().stop().destroy();
		click(lesson(0, 0), R.id.oc_play);
		assertEquals(0, player.getCurrentPosition());

		// A missing MP3 must show the toast without creating a player, which the unchanged size of
		// players confirms.
		int created = players.size();
		OralContentActivity missing = lesson(0, 1);
		click(missing, R.id.oc_play);
		assertEquals("请先下载MP3文件.", ShadowToast.getTextOfLatestToast());
		assertEquals(created, players.size());
	}

	@Test
	public void downloadCostsEightPointsAndTooFewPointsLeadToRecommend() throws Exception {
		OralContentActivity lesson = lesson(0, 1);
		assertEquals(42, lesson.store.getHonour(lesson));
		// Ten points cover the 8-point cost and leave 2.
		lesson.store.setHonour(lesson, 10);
		click(lesson, R.id.oc_downloadMp3);
		AlertDialog prompt = latestDialog();
		// The prompt opens with the file size. The positive answer starts the download, and
		// downloadDialog stays up until it ends.
		assertTrue(shadowOf(prompt).getMessage().toString().startsWith("MP3文件大小为:9K"));
		press(prompt, DialogInterface.BUTTON_POSITIVE);
		assertEquals("正在下载MP3文件，请稍等", shadowOf(lesson.downloadDialog).getTitle());
		waitFor(() -> !lesson.downloadDialog.isShowing());
		// The saved file must have the same length as the stub's file, the count drops from 10 to
		// 2, and the lesson's stored state becomes 1.
		assertEquals(new File("stubs/data/oral8000/oral102.mp3").length(),
				new File(OralItem.appDir + "oral102.mp3").length());
		assertEquals(2, lesson.store.getHonour(lesson));
		assertEquals(1, lesson.store.getOralBook(lesson, 102).getState());

		click(lesson, R.id.oc_downloadMp3);
		assertEquals("MP3文件已经有了", ShadowToast.getTextOfLatestToast());
		click(lesson, R.id.oc_play);
		assertTrue(players.get(players.size() - 1).isPlaying());

		// Nine points still get the refusal, so having just the cost is not enough. Its positive
		// answer opens RecommendActivity and takes no points.
		lesson.store.setHonour(lesson, 9);
		OralContentActivity poor = lesson(0, 2);
		click(poor, R.id.oc_downloadMp3);
		AlertDialog refusal = latestDialog();
		assertTrue(shadowOf(refusal).getMessage().toString().contains("下载MP3文件需要8分"));
		press(refusal, DialogInterface.BUTTON_POSITIVE);
		assertEquals(RecommendActivity.class.getName(),
				shadowOf(poor).getNextStartedActivity().getComponent().getClassName());
		assertEquals(9, poor.store.getHonour(poor));
	}

	@Test
	public void downloadWithoutNetworkSaysSoAndAsksNothing() {
		OralContentActivity lesson = lesson(0, 1);
		shadowOf((ConnectivityManager) lesson.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		click(lesson, R.id.oc_downloadMp3);
		assertEquals(lesson.getString(R.string.networkFail), ShadowToast.getTextOfLatestToast());
		// No dialog of any kind appears, so the network check runs before the size prompt.
		assertNull(ShadowAlertDialog.getLatestDialog());
	}
}
