/*
 * Covers the about screen. Its pager shows two pages, and the first is an image. Its code dialog
 * sends a well-formed code to the server, which refuses it, while malformed codes are refused
 * without any request. Both cases show the same error toast and leave the point count at its
 * starting 42. submitCode opens the dialog, types the code, presses the positive button and idles.
 */
package velreto.funnyList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import velreto.AppTestBase;
import velreto.database.WordDatabase;
import velreto.oral.R;

public class ViewPageActivityTest extends AppTestBase {
	@Test
	public void aboutShowsPagesAndTheServerRefusesTheCode() throws Exception {
		MainActivity main = open(MainActivity.class);
		click(main, R.id.button_about);
		Intent intent = shadowOf(main).getNextStartedActivity();
		ViewPageActivity about = Robolectric.buildActivity(ViewPageActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) about.findViewById(R.id.view_pager);
		assertEquals(2, pager.getAdapter().getCount());
		assertTrue(pager.getChildAt(0) instanceof ImageView);

		// A three-digit code passes the local check, so a ProgressDialog shows while the server is
		// asked. The wait ends once that dialog is gone and exactly one toast has appeared.
		submitCode(about, "123");
		final Dialog checking = ShadowDialog.getLatestDialog();
		assertTrue(checking instanceof ProgressDialog);
		waitFor(() -> !checking.isShowing() && ShadowToast.shownToastCount() == 1);
		assertEquals(about.getString(R.string.code_getHonourErr), ShadowToast.getTextOfLatestToast());
		assertEquals(42, honour(about));
	}

	@Test
	public void malformedCodesAreRefusedWithoutAskingTheServer() {
		ViewPageActivity about = open(ViewPageActivity.class);
		// The cases are two digits, surrounding spaces, a backslash, a slash, an asterisk and a
		// trailing question mark, and each one is expected to fail the local check.
		String[] codes = { "12", " 9 ", "1\\23", "1/23", "1*23", "123?" };
		for (int i = 0; i < codes.length; i++) {
			submitCode(about, codes[i]);
			// No ProgressDialog means no request was made. The toast count rising by exactly one
			// per code shows that each refusal produced its own toast.
			assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
			assertEquals(i + 1, ShadowToast.shownToastCount());
			assertEquals(about.getString(R.string.code_getHonourErr), ShadowToast.getTextOfLatestToast());
		}
		assertEquals(42, honour(about));
	}

	private static void submitCode(ViewPageActivity about, String code) {
		click(about, R.id.button_code);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(dialog).getView()).setText(code);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static int honour(ViewPageActivity about) {
		WordDatabase db = new WordDatabase();
		int honour = db.getHonour(about);
		db.closeAll();
		return honour;
	}
}
