/*
 * Tests the feed page screen. The page text is fetched and cut according to the page type, and
 * pages are cached above eighty characters. The page's MP3 is downloaded, played and paused, and
 * playback pauses on an incoming call. Tapping the text looks up a word, and the lyric page can be
 * opened. open records in fetched whether building the screen showed a new dialog, which the tests
 * take as a network fetch rather than a cache hit. A MediaPlayer create listener collects every
 * player so the latest one can be checked.
 */
package velreto.rss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.telephony.TelephonyManager;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;

import velreto.AppTestBase;
import velreto.database.DatabaseHelper;
import velreto.download.AudioPlayer;
import velreto.download.DownloadThread;
import velreto.download.FileUtil;
import velreto.oral.R;
import velreto.rss.activity.RssContentListUI;
import velreto.rss.activity.RssPageUI;
import velreto.rss.data.RssConfig;

public class RssPageUITest extends AppTestBase {
	static final String PAGES = "http://www.rss.example/rss/pages/";
	/**
	 * Collects every MediaPlayer created; the last one is the player the play button drives.
	 */
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
	/**
	 * Set by each open call: true when a loading dialog appeared, false when the page came from
	 * the cache.
	 */
	private boolean fetched;

	@Before
	public void freshPlayer() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(8000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	/** Opens a page; when it is fetched (loading dialog shown), waits until it is rendered. */
	private RssPageUI open(Intent intent) throws Exception {
		// Comparing the shown-dialog count before and after setup shows whether a fetch happened.
		// Waiting for that loading dialog to close means the text is in place when open returns.
		int dialogs = ShadowDialog.getShownDialogs().size();
		RssPageUI page = Robolectric.buildActivity(RssPageUI.class, intent).setup().get();
		fetched = ShadowDialog.getShownDialogs().size() > dialogs;
		if (fetched) {
			final Dialog loading = ShadowDialog.getLatestDialog();
			waitFor(() -> !loading.isShowing());
		}
		return page;
	}

	private RssPageUI open(int type, String page) throws Exception {
		return open(new Intent(RuntimeEnvironment.getApplication(), RssPageUI.class)
				.putExtra("type", type).putExtra("link", PAGES + page).putExtra("title", page));
	}

	private static String text(RssPageUI page) {
		return ((EditText) page.findViewById(R.id.editText)).getText().toString();
	}

	/** A tap on the page text at the given offset: the touch notes the offset, the click looks up. */
	private static void tapWordAt(RssPageUI page, int offset) {
		EditText editor = (EditText) page.findViewById(R.id.editText);
		Layout layout = editor.getLayout();
		int line = layout.getLineForOffset(offset);
		float x = editor.getTotalPaddingLeft() + layout.getPrimaryHorizontal(offset);
		float y = editor.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
		editor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		editor.performClick();
		idle();
	}

	@Test
	public void pageFetchedMp3DownloadedPlayedPausedLyricWordLookupAndCallPause() throws Exception {
		RssContentListUI list = RssContentListUITest.openFeed(RssContentListUITest.TITLE, "2");
		RssContentListUITest.row(list, 1).performClick();
		Intent first = shadowOf(list).getNextStartedActivity();
		RssPageUI page = open(first);
		assertTrue(fetched);
		assertTrue(text(page).startsWith("Rain Is Good for the Farms\n\nAfter a long and dry spring"));

		View play = page.findViewById(R.id.download);
		ProgressBar progress = (ProgressBar) page.findViewById(R.id.downloadProgress);
		assertEquals(View.VISIBLE, play.getVisibility());
		play.performClick();
		// Progress 100 marks the end of the download. The file is kept in the cache folder, named
		// by the hash code of the MP3 link, and is expected to be 6696 bytes.
		waitFor(() -> progress.getProgress() == 100);
		assertEquals(page.getString(R.string.download_complete), ShadowToast.getTextOfLatestToast());
		String mp3 = "http://www.rss.example/rss/audio/news.mp3";
		assertEquals(6696, new File(RssConfig.CACHE_DIR + mp3.hashCode() + ".mp3").length());

		// With the file present, each press toggles playback of the newest player.
		play.performClick();
		MediaPlayer player = players.get(players.size() - 1);
		assertTrue(player.isPlaying());
		play.performClick();
		assertFalse(player.isPlaying());
		play.performClick();
		assertTrue(player.isPlaying());
		TelephonyManager phone = (TelephonyManager) page.getSystemService(Context.TELEPHONY_SERVICE);
		// A ringing call is expected to pause playback.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
		idle();
		assertFalse(player.isPlaying());
		// a closed page hears no more calls
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		// The call state returns to idle first, so the ringing that follows is a fresh change of
		// state. The shared AudioPlayer must then stay unpaused.
		Robolectric.buildActivity(RssPageUI.class, first).setup().pause().stop().destroy();
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
		idle();
		assertFalse(AudioPlayer.getInstance().isPaused());

		// With no dictionary in place, tapping offset 2 puts only the tapped word into the title
		// view.
		tapWordAt(page, 2);
		assertEquals("Rain", ((TextView) page.findViewById(R.id.txtPageTitle)).getText().toString());
		// the dictionary as LocalDictActivity's download puts it in place, in the folder that the
		// word database reads (the same folder in the app; here the static paths of classes first
		// loaded in another test may lie in another test's storage)
		String zip = DatabaseHelper.appDirPath + "dict.dbz";
		new File(DatabaseHelper.appDirPath).mkdirs();
		try (InputStream in = new URL(DownloadThread.downloadUrlFor("dict.mp4")).openStream()) {
			Files.copy(in, Paths.get(zip));
		}
		// The archive is fetched from the download link for dict.mp4 and unzipped in the same
		// folder. The next tap then shows the full entry.
		FileUtil.unzip(zip, DatabaseHelper.appDirPath);

		tapWordAt(page, 2);
		assertEquals("rain  reɪn\nn. 雨 v. 下雨",
				((TextView) page.findViewById(R.id.txtPageTitle)).getText().toString());

		page.findViewById(R.id.btnLyric).performClick();
		Intent lyric = shadowOf(page).getNextStartedActivity();
		// The lyric button starts a page for the lrc link of the same audio, which is opened here
		// with the same helper.
		assertEquals("http://www.rss.example/rss/audio/news.lrc", lyric.getStringExtra("link"));
		assertTrue(text(open(lyric)).contains("Farmers say the rain is good news for their fields."));
	}

	@Test
	public void eachPageTypeIsCutAndCachedOnlyAboveEightyCharacters() throws Exception {
		// Each row gives the page type, the file, the expected start of the text and the expected
		// visibility of the download button. Only types 2 and 4 show the button.
		Object[][] pages = {
				{1, "bodytext.html", "A New Park Opens in the City", View.GONE},
				{2, "content.html", "Rain Is Good for the Farms\n\nAfter", View.VISIBLE},
				{4, "thcontent.html", "Music Helps Students Learn\n\nA small study", View.VISIBLE},
				{0, "plain.html", "How to Read the News in English", View.GONE}};
		// a page whose type finds nothing shows nothing and is not cached
		assertEquals("", text(open(4, "bodytext.html")));
		assertFalse(new File(RssConfig.cacheName(PAGES + "bodytext.html")).exists());
		for (Object[] p : pages) {
			RssPageUI page = open((Integer) p[0], (String) p[1]);
			assertTrue(fetched);
			String shown = text(page);
			assertTrue(p[1] + ": " + shown, shown.startsWith((String) p[2]));
			// None of these markers may remain in the shown text after cutting.
			assertFalse(shown.contains("Page type") || shown.contains("*") || shown.contains("Tags:"));
			assertEquals(p[3], page.findViewById(R.id.download).getVisibility());
			assertTrue(new File(RssConfig.cacheName(PAGES + p[1])).isFile());

			// Opening the same page again shows no dialog, so the page came from the cache, and
			// its text must equal the first.
			RssPageUI again = open((Integer) p[0], (String) p[1]);
			assertFalse(fetched);
			assertEquals(p[1].toString(), shown, text(again));
		}
	}
}
