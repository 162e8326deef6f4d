/*
 * Tests the offline dictionary screen opened from the word home screen. With no dictionary file it
 * asks to download one; afterwards it suggests words as the user types, looks up a word, searches
 * meanings by Chinese text, saves the word to the new-word list, and reads it aloud through
 * TextToSpeech after a voice-data check. The dictionary is a SQLite database at
 * DownloadThread.dictMp4Path with a "words" table, which one test fills directly to control the
 * suggestions. Refusing the download, or a download that fails, finishes the screen.
 */
package velreto.easyword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.speech.tts.TextToSpeech;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import velreto.AppTestBase;
import velreto.database.WordDatabase;
import velreto.download.DownloadThread;
import velreto.oral.R;

public class LocalDictActivityTest extends AppTestBase {
	/** Opens the dictionary from the word home screen; with no dictionary it asks to download. */
	private static LocalDictActivity openDict() {
		EasyWordActivity home = open(EasyWordActivity.class);
		click(home, R.id.ew_btnLocalDict);
		return Robolectric.buildActivity(LocalDictActivity.class, shadowOf(home).getNextStartedActivity())
				.setup().get();
	}

	private static LocalDictActivity openDictAndDownload() throws Exception {
		final LocalDictActivity dict = openDict();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// The download is over once the activity's progress dialog has closed.
		waitFor(() -> !dict.progressDialog.isShowing());
		return dict;
	}

	private static void type(LocalDictActivity dict, int id, String text) {
		((EditText) dict.findViewById(id)).setText(text);
		// idle() lets the work started by the text change finish before the caller reads the
		// screen.
		idle();
	}

	private static String text(LocalDictActivity dict, int id) {
		return ((TextView) dict.findViewById(id)).getText().toString();
	}

	@Test
	public void dictionaryIsDownloadedThenLooksUpSearchesSavesAndReadsAloud() throws Exception {
		LocalDictActivity dict = openDictAndDownload();
		assertFalse(dict.isFinishing());
		assertEquals(dict.getString(R.string.dictDownloadSucceeded), ShadowToast.getTextOfLatestToast());
		assertTrue(new File(DownloadThread.dictMp4Path).exists());
		// The download leaves the .mp4 database and removes the packed .dbz.
		assertFalse(new File(DownloadThread.dictDbzPath).exists());

		// Typing offers suggestions; picking one keeps only its word.
		AutoCompleteTextView input = (AutoCompleteTextView) dict.findViewById(R.id.ld_etWordInput);
		type(dict, R.id.ld_etWordInput, "appl");
		assertEquals(1, input.getAdapter().getCount());
		// A suggestion is the word, two spaces, a dot and the explanation, cut short with "...".
		assertEquals("apple  .n. 苹果...", input.getAdapter().getItem(0));
		input.showDropDown();
		ListView popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView();
		popup.performItemClick(popup.getChildAt(0), 0, 0);
		idle();
		assertEquals("apple", input.getText().toString());

		click(dict, R.id.ld_btnSearchWord);
		// The phonetic appears in ld_tvWordExplain and the meaning in ld_tvDescription.
		assertEquals("ˈæpl", text(dict, R.id.ld_tvWordExplain));
		assertEquals("n. 苹果", text(dict, R.id.ld_tvDescription));

		click(dict, R.id.ld_btnAddNewWord);
		// Saving stores both the phonetic and the meaning shown.
		WordEntry saved = new WordDatabase().getCetWord(dict, "apple");
		assertNotNull(saved);
		assertEquals("ˈæpl", saved.getPhonetic());
		assertEquals("n. 苹果", saved.getExplain());

		type(dict, R.id.ld_etSentence, "城市");
		click(dict, R.id.ld_btnSearchSentence);
		// Each match is listed as word, tab, meaning and a blank line.
		assertEquals("city \tn. 城市\n\n", text(dict, R.id.ld_tvSentence));

		// Reading aloud checks the voice data first; the engine then speaks the word.
		click(dict, R.id.ld_btnStartSpeaking);
		ShadowActivity.IntentForResult check = shadowOf(dict).getNextStartedActivityForResult();
		assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.intent.getAction());
		// US English must be available on the shadow engine before the pass result creates it.
		ShadowTextToSpeech.addLanguageAvailability(Locale.US);
		shadowOf(dict).receiveResult(check.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
		ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		// The test delivers onInit itself; only then does the engine speak the word.
		tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertEquals("apple", tts.getLastSpokenText());
		assertTrue(dict.findViewById(R.id.ld_btnStartSpeaking).isEnabled());
		// speaking again makes a new engine and shuts the last one down
		click(dict, R.id.ld_btnStartSpeaking);
		shadowOf(dict).receiveResult(shadowOf(dict).getNextStartedActivityForResult().intent,
				TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
		assertTrue(tts.isShutdown());
	}

	@Test
	public void suggestionsAreCutToAWidthThatGrowsWithTheWord() throws Exception {
		LocalDictActivity dict = openDictAndDownload();
		// The CRLF in the explanation becomes a single space in the suggestion, as oneLine shows.
		String explain = "line one\r\nline two and more";
		String oneLine = "line one line two and more";
		String[] words = { "abcde", "abcdef", "abcdefghij", "abcdefghijklm" };
		// Widths grow with the word: "abcde  ." is 8 characters, so width 19 keeps 11 characters
		// of explanation, "line one li", while the 13-letter word gets width 28, which keeps 12
		// characters.
		int[] widths = { 19, 21, 23, 28 };
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DownloadThread.dictMp4Path, null,
				SQLiteDatabase.OPEN_READWRITE);
		for (String w : words) {
			ContentValues row = new ContentValues();
			row.put("word", w);
			// Each row gets an empty sound value next to the word and explanation.
			row.put("sound", "");
			row.put("explain", explain);
			db.insert("words", null, row);
		}
		db.close();

		type(dict, R.id.ld_etWordInput, "abcde");
		ListAdapter suggestions = ((AutoCompleteTextView) dict.findViewById(R.id.ld_etWordInput)).getAdapter();
		// All four words begin with "abcde", so all four are suggested, in the order inserted.
		assertEquals(words.length, suggestions.getCount());
		for (int i = 0; i < words.length; i++) {
			String line = words[i] + "  ." + oneLine;
			assertEquals(words[i], line.substring(0, widths[i]) + "...", suggestions.getItem(i));
		}
	}

	@Test
	public void missingVoiceDataOffersItsInstall() throws Exception {
		LocalDictActivity dict = openDictAndDownload();
		click(dict, R.id.ld_btnStartSpeaking);
		Intent check = shadowOf(dict).getNextStartedActivityForResult().intent;
		// Missing voice data shows a dialog, and OK starts the system's voice-data install action.
		shadowOf(dict).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_DATA, null);
		idle();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(ask.isShowing());
		assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA,
				shadowOf(dict).getNextStartedActivity().getAction());
	}

	@Test
	public void failedOrRefusedDownloadLeavesTheScreen() throws Exception {
		LocalDictActivity refused = openDict();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(refused.isFinishing());

		server.stop();
		// The server is restarted with stub.data pointing at a directory that does not exist, so
		// the dictionary cannot be fetched; clearing the property in finally limits it to this one
		// start.
		System.setProperty("stub.data", "/nonexistent");
		try {
			server = stubserver.LocalServer.start();
		} finally {
			System.clearProperty("stub.data");
		}
		final LocalDictActivity dict = openDict();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> dict.isFinishing());
		assertEquals(dict.getString(R.string.dictDownloadFailed), ShadowToast.getTextOfLatestToast());
		// The failed download finishes the screen and leaves no dictionary file.
		assertFalse(new File(DownloadThread.dictMp4Path).exists());
	}
}
