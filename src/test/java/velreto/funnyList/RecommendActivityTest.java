/*
 * Checks the points screen's open-read action against the stored point count. With 172 points the
 * cost of 170 is paid and 2 are left. With 171 points the action would leave 1, which is below the
 * floor of two, so it is refused. Point counts are written and read through short-lived
 * WordDatabase instances, each closed after use.
 */
package velreto.funnyList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import velreto.AppTestBase;
import velreto.database.WordDatabase;
import velreto.oral.R;

public class RecommendActivityTest extends AppTestBase {
	@Test
	public void pointsShownAndOpenReadingTakes170() {
		// 172 − 170 = 2, which is exactly the floor, so this is the smallest count the purchase is
		// expected to accept.
		setHonour(172);
		RecommendActivity screen = open(RecommendActivity.class);
		assertEquals(screen.getString(R.string.recommend_points) + "172", points(screen));
		click(screen, R.id.recommend_open_read);
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(prompt.isShowing());
		assertEquals(screen.getString(R.string.recommend_open_read_done), ShadowToast.getTextOfLatestToast());
		assertEquals(screen.getString(R.string.recommend_points) + "2", points(screen));
		WordDatabase db = new WordDatabase();
		// After the purchase the stored remove-ad level is expected to be 2. In the refused case
		// below it stays 0.
		assertEquals(2, db.getRemoveAdLevel(screen));
		db.closeAll();
	}

	@Test
	public void belowTheFloorOfTwoNothingCanBeOpened() {
		setHonour(171);
		RecommendActivity screen = open(RecommendActivity.class);
		click(screen, R.id.recommend_open_read);
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(screen.getString(R.string.r_OpenRead_Not_Enough), shadowOf(prompt).getMessage().toString());
		// When points are short the positive button is hidden, so the negative button is the only
		// way to close the dialog.
		assertEquals(View.GONE, prompt.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(prompt.isShowing());
		WordDatabase db = new WordDatabase();
		assertEquals(171, db.getHonour(screen));
		assertEquals(0, db.getRemoveAdLevel(screen));
		// Taking 170 straight from 171 through the database is refused too and changes nothing, so
		// the floor holds below the screen as well.
		assertFalse(db.consumeHonour(screen, 170));
		assertEquals(171, db.getHonour(screen));
		db.closeAll();
	}

	/**
	 * Writes the count through the application context before the screen is opened, and the screen
	 * is expected to show it right away.
	 */
	private static void setHonour(int honour) {
		Context app = RuntimeEnvironment.getApplication();
		WordDatabase db = new WordDatabase();
		db.setHonour(app, honour);
		db.closeAll();
	}

	private static String points(RecommendActivity screen) {
		return ((TextView) screen.findViewById(R.id.recommend_points)).getText().toString();
	}
}
