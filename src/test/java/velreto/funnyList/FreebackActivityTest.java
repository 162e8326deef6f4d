/*
 * Checks the feedback screen reached from menu item 1 of MainActivity. Submitting posts a form
 * body with the app name before the text, plus the rating, and then shows a thanks dialog. A 4.5
 * rating adds a button that opens the market page, while 4.0 hides it. Without a network nothing
 * is posted and only a toast shows.
 */
package velreto.funnyList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import java.net.URLDecoder;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import velreto.AppTestBase;
import velreto.funnyList.config.AppInfo;
import velreto.oral.R;

public class FreebackActivityTest extends AppTestBase {
	@Test
	public void feedbackIsPostedAndAHighRatingOffersTheMarket() throws Exception {
		FreebackActivity screen = fill("很好用", 4.5f);
		click(screen, R.id.button_submit);
		waitFor(() -> server.feedbacks().size() == 1);
		// The body is URL-encoded, so it is decoded before comparing, and the rating is sent as a
		// float string.
		assertEquals("freeback=" + AppInfo.getInstance().getAppName() + ": 很好用&rating=4.5",
				URLDecoder.decode(server.feedbacks().get(0), "UTF-8"));
		AlertDialog thanks = (AlertDialog) ShadowDialog.getLatestDialog();
		thanks.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent market = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(AppInfo.getMarketUrl(), market.getDataString());
		// Taking the market button both dismisses the dialog and finishes the screen.
		assertTrue(!thanks.isShowing() && screen.isFinishing());
	}

	@Test
	public void lowRatingOnlyThanksAndNoNetworkPostsNothing() throws Exception {
		FreebackActivity offline = fill("a", 5f);
		ConnectivityManager cm = (ConnectivityManager) offline.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network the screen stops before posting: the networkFail toast shows and
		// no dialog is made. The old network info is restored so that the second screen can post.
		shadowOf(cm).setActiveNetworkInfo(null);
		click(offline, R.id.button_submit);
		assertEquals(offline.getString(R.string.networkFail), ShadowToast.getTextOfLatestToast());
		assertEquals(null, ShadowDialog.getLatestDialog());
		shadowOf(cm).setActiveNetworkInfo(network);

		FreebackActivity screen = fill("b", 4f);
		click(screen, R.id.button_submit);
		waitFor(() -> server.feedbacks().size() == 1);
		assertTrue(server.feedbacks().get(0).endsWith("&rating=4.0"));
		AlertDialog thanks = (AlertDialog) ShadowDialog.getLatestDialog();
		// At 4.0 the positive button exists but is GONE, so the negative one closes the dialog and
		// finishes the screen without starting anything.
		assertEquals(View.GONE, thanks.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
		thanks.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(!thanks.isShowing() && screen.isFinishing());
		assertEquals(null, shadowOf(screen).getNextStartedActivity());
	}

	private static FreebackActivity fill(String text, float rating) {
		MainActivity menu = launch(MainActivity.class);
		shadowOf(menu).clickMenuItem(1);
		FreebackActivity screen = ArticleContentActivityTest.openNext(menu, FreebackActivity.class);
		((EditText) screen.findViewById(R.id.feedback_edit)).setText(text);
		((RatingBar) screen.findViewById(R.id.rating_bar)).setRating(rating);
		return screen;
	}
}
