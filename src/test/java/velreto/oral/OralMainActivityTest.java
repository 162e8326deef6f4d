/*
 * Checks the oral launcher screen. It confirms the application class in use and the fixed path of
 * the oral database, and that the start button opens the lesson list. On the back key, the
 * negative button of the confirmation dialog keeps the screen and the positive one finishes it.
 */
package velreto.oral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import velreto.AppTestBase;
import velreto.database.DatabaseHelper;

public class OralMainActivityTest extends AppTestBase {
	@Test
	public void launcherOpensLessonListAndBackAsksBeforeLeaving() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MApplication);
		// The path is a static value, so it is compared as a literal string under the app's own
		// data folder.
		assertEquals("/data/data/velreto.oral/databases/oral.db", DatabaseHelper.oralPath);
		OralMainActivity main = open(OralMainActivity.class);
		click(main, R.id.om_startLearning);
		assertEquals(OralActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());

		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
		// The positive answer runs inside expectExit, and afterwards the screen must be finishing.
		expectExit(() -> exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
		assertTrue(main.isFinishing());
	}
}
