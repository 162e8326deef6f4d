/*
 * Checks the lyric mode screen opened from the first lesson. Playback starts at once, the
 * highlighted middle line follows the track position, the size buttons change the text size, pause
 * toggles playback and back finishes the screen. A missing lyric file ends the screen with a
 * toast. The helpers draw the lyric view onto an off-screen bitmap and read the first text the
 * canvas recorded, treating grey paint as not highlighted. Every media source is given a duration
 * of 8000 ms.
 */
package velreto.oral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;

import velreto.AppTestBase;

public class LrcModeActivityTest extends AppTestBase {
	/** The line drawn in the middle of the lyric view (the first text it draws). */
	private static ShadowCanvas.TextHistoryEvent middleLine(LrcModeActivity lrc) {
		// The 320 by 400 bitmap is only a drawing surface; the test reads the recorded text
		// events, never the pixels.
		Canvas canvas = new Canvas(Bitmap.createBitmap(320, 400, Bitmap.Config.ARGB_8888));
		lrc.lyricView.draw(canvas);
		return shadowOf(canvas).getDrawnTextEvent(0);
	}

	/** The middle line's text when it is marked current (not grey), else null. */
	private static String markedLine(LrcModeActivity lrc) {
		ShadowCanvas.TextHistoryEvent line = middleLine(lrc);
		return line.paint.getColor() == Color.GRAY ? null : line.text;
	}

	@Test
	public void lyricModeShowsTheLineOfTheMomentResizesPausesAndGoesBack() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(8000, 0));
		OralContentActivity lesson = Robolectric.buildActivity(OralContentActivity.class,
				OralActivityTest.lessonIntent(0, 0)).setup().get();
		click(lesson, R.id.oc_lrcMode);
		ActivityController<LrcModeActivity> controller = Robolectric.buildActivity(
				LrcModeActivity.class, shadowOf(lesson).getNextStartedActivity()).setup();
		LrcModeActivity lrc = controller.get();
		assertTrue(lrc.player.isPlaying());
		// At the very start no line is marked, so the middle line is drawn grey.
		assertEquals(null, markedLine(lrc));

		// 2.6 s into the track; the sync thread rewinds it once when it starts, so keep it there
		waitFor(() -> {
			int position = lrc.player.getCurrentPosition();
			if (position < 2600) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600 - position));
			}
			return "B: Good morning! How are you?".equals(markedLine(lrc));
		});

		// One press of bigger gives 22, and two presses of smaller then give 18. So each press
		// moves the size by 2 from a starting 20.
		click(lrc, R.id.lrc_bigger);
		assertEquals(22f, middleLine(lrc).paint.getTextSize(), 0.01f);
		click(lrc, R.id.lrc_smaller);
		click(lrc, R.id.lrc_smaller);
		assertEquals(18f, middleLine(lrc).paint.getTextSize(), 0.01f);

		click(lrc, R.id.lrc_pause);
		assertFalse(lrc.player.isPlaying());
		click(lrc, R.id.lrc_pause);
		assertTrue(lrc.player.isPlaying());

		click(lrc, R.id.lrc_back);
		assertTrue(lrc.isFinishing());
		controller.pause().stop().destroy();

		// a lesson whose lyric is not there says so and leaves
		LrcModeActivity missing = Robolectric.buildActivity(LrcModeActivity.class,
				new Intent().putExtra("mp3file", "oral102.mp3").putExtra("lrcfile", "none.lrc")).create().get();
		assertTrue(missing.isFinishing());
		assertEquals("播放出错", ShadowToast.getTextOfLatestToast());
	}
}
