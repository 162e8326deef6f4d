/*
 * Checks that a lesson's word list shows its sixty words and that tapping a row plays that word's
 * sound file. The audio sits at easywordDir plus a category/lesson/id.mp3 path. The shadow media
 * player's create listener captures whichever player the activity makes, so its state can be read
 * after each tap.
 */
package velreto.easyword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import velreto.AppTestBase;
import velreto.download.DownloadThread;
import velreto.oral.R;

public class WordsListActivityTest extends AppTestBase {
	@Test
	public void listsLessonWordsAndTapPlaysThatWordsAudio() throws Exception {
		EasyWordActivityTest.installBook("cet4all.db");
		File audio = new File(DownloadThread.easywordDir + "3/1/2.mp3");
		audio.getParentFile().mkdirs();
		// Only the second word gets a sound file, so tapping the first row must leave the player
		// unstarted.
		Files.copy(new File("stubs/data/books/word.mp3").toPath(), audio.toPath());
		final MediaPlayer[] player = new MediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = created);
		// Every source reports a 1000 ms duration with no preparation delay, so the shadow player
		// can prepare and start at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1000, 0));

		WordsListActivity words = openList("1");
		ListView list = words.getListView();
		assertEquals(60, list.getAdapter().getCount());
		assertEquals("abandon", ((TextView) list.getChildAt(0).findViewById(R.id.word)).getText().toString());
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertNotEquals(State.STARTED, shadowOf(player[0]).getState());
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertEquals(State.STARTED, shadowOf(player[0]).getState());
		// With the .mp3 renamed away, the same two taps still end with a started player.
		audio.renameTo(new File(audio.getParent(), "2.hak"));
		list.performItemClick(list.getChildAt(0), 0, 0);
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertEquals(State.STARTED, shadowOf(player[0]).getState());
	}

	private WordsListActivity openList(String lesson) {
		SelectCorseActivity select = Robolectric.buildActivity(SelectCorseActivity.class,
				new Intent().putExtra("velreto.easyword.wordCategory", 3)).setup().get();
		((EditText) select.findViewById(R.id.sc_etWhichLesson)).setText(lesson);
		click(select, R.id.sc_btnAllWordsList);
		Intent intent = shadowOf(select).getNextStartedActivity();
		WordsListActivity words = Robolectric.buildActivity(WordsListActivity.class, intent).setup().get();
		idle();
		return words;
	}
}
