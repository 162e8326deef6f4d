/*
 * Tests the word home screen. A book button starts the lesson chooser with that book's category
 * only when the book file already sits in DownloadThread.appDir; otherwise it asks to download the
 * book. A confirmed download shows a progress dialog, fetches the packed .dbz and leaves only the
 * unpacked .db, while a failed one leaves no file behind. installBook is used by the other suites
 * to put a book in place without the download.
 */
package velreto.easyword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import velreto.AppTestBase;
import velreto.download.DownloadThread;
import velreto.oral.R;

public class EasyWordActivityTest extends AppTestBase {
	@Test
	public void missingBookIsDownloadedAndUnpackedThenOpensItsLessons() throws Exception {
		EasyWordActivity home = open(EasyWordActivity.class);
		click(home, R.id.ew_btnCET4All);
		// Without the book, the click starts nothing and only asks.
		assertNull(shadowOf(home).getNextStartedActivity());
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		final Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		waitFor(() -> !progress.isShowing());
		assertTrue(new File(DownloadThread.appDir + "cet4all.db").isFile());
		// After unpacking only the .db remains; the .dbz is gone.
		assertFalse(new File(DownloadThread.appDir + "cet4all.dbz").exists());
		assertEquals(home.getString(R.string.ld_download_finish), ShadowToast.getTextOfLatestToast());

		// Now that the book exists, the same button starts the chooser with category 3.
		click(home, R.id.ew_btnCET4All);
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(SelectCorseActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3, next.getIntExtra("velreto.easyword.wordCategory", 0));
	}

	@Test
	public void eachBookButtonOpensItsOwnCategoryAndCancelStartsNothing() throws Exception {
		EasyWordActivity home = open(EasyWordActivity.class);
		click(home, R.id.ew_btnMiddle);
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		// Cancel closes the prompt and starts nothing.
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(prompt.isShowing());
		assertNull(shadowOf(home).getNextStartedActivity());

		// The four arrays line up by index: button, book file and category 4 to 7; the middle and
		// height books are .mp4 files.
		int[] buttons = { R.id.ew_btnCET6All, R.id.ew_btnYan, R.id.ew_btnMiddle, R.id.ew_btnHeight };
		String[] books = { "cet6all.db", "yanall.db", "middle.mp4", "height.mp4" };
		int[] categories = { 4, 5, 6, 7 };
		for (int i = 0; i < buttons.length; i++) {
			installBook(books[i]);
			click(home, buttons[i]);
			Intent next = shadowOf(home).getNextStartedActivity();
			assertEquals(SelectCorseActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(categories[i], next.getIntExtra("velreto.easyword.wordCategory", 0));
		}
	}

	@Test
	public void failedBookDownloadLeavesNothingAndSaysSo() throws Exception {
		EasyWordActivity home = open(EasyWordActivity.class);
		// With http.proxyPort set to 1, this book download is expected to fail, so the error toast
		// shows, no yanall.db is left, and the button still starts nothing.
		System.setProperty("http.proxyPort", "1");
		click(home, R.id.ew_btnYan);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		final Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(() -> !progress.isShowing());
		assertEquals(home.getString(R.string.ld_download_error), ShadowToast.getTextOfLatestToast());
		assertFalse(new File(DownloadThread.appDir + "yanall.db").exists());
		click(home, R.id.ew_btnYan);
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	/** Puts a word book from the local server's data where a finished download leaves it. */
	static void installBook(String name) throws Exception {
		new File(DownloadThread.appDir).mkdirs();
		// Files.copy without options throws if the target exists, so each book can be installed
		// only once per test.
		Files.copy(new File("stubs/data/dict/" + name).toPath(), new File(DownloadThread.appDir + name).toPath());
	}
}
