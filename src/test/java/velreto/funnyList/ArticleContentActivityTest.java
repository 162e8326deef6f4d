/*
 * Drives article reading: paging by buttons and swipes, the font, read mode, collect and share
 * options, the end-of-list prompt, and the points some steps cost. addArticles replaces a type's
 * articles through WordDatabase, and the menu button opens the reader at the stored current index.
 * Other tests in this package share the static helpers. Dialog picks act on the latest shown
 * dialog, so each pick must follow the tap that opens it.
 */
package velreto.funnyList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import velreto.AppTestBase;
import velreto.database.WordDatabase;
import velreto.oral.R;

public class ArticleContentActivityTest extends AppTestBase {
	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Puts these articles in place of the type's shipped ones, stored as the update package does. */
	static void addArticles(int type, long... ids) {
		WordDatabase db = new WordDatabase();
		db.deleteArticles(app(), type);
		for (long id : ids) {
			db.addArticle(app(), id, "T" + id, "text of " + id, type, "someone");
		}
		db.closeAll();
	}

	/**
	 * Fails unless the last activity started from the given screen is of the given class, then
	 * builds and sets up that activity from its intent.
	 */
	static <T extends Activity> T openNext(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	static String title(ArticleContentActivity a) {
		return a.titleView.getText().toString();
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static void pick(int item) {
		shadowOf(dialog()).clickOnItem(item);
		idle();
	}

	/**
	 * Sends a down, a move and an up at the same height, 10 ms apart, so the reader sees a
	 * horizontal swipe: right to left moves forward, left to right moves back.
	 */
	private static void fling(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 100, 0));
		idle();
	}

	@Test
	public void readsOnAndBackWithOptionsAndTheEndOffersTheUpdate() {
		addArticles(1, 10001, 10002, 10003);
		MainActivity menu = open(MainActivity.class);
		click(menu, R.id.button_classic);
		ArticleContentActivity a = openNext(menu, ArticleContentActivity.class);
		assertEquals("T10001", title(a));
		// The shown text is the body followed by a blank line, dashes and the author.
		assertEquals("text of 10001\n\n----someone", a.contentView.getText().toString());

		click(a, R.id.ac_nextArticle);
		assertEquals("T10002", title(a));
		fling(a.contentView, 300, 50);
		assertEquals("T10003", title(a));
		fling(a.contentView, 50, 300);
		click(a, R.id.ac_lastArticle);
		assertEquals("T10001", title(a));
		// Going back from the first article stays there and shows a toast instead.
		click(a, R.id.ac_lastArticle);
		assertEquals("T10001", title(a));
		assertEquals(a.getString(R.string.ac_theFirst), ShadowToast.getTextOfLatestToast());

		click(a, R.id.ac_fontSize);
		// Font item 4 gives 22 dip and read mode item 2 gives the 0xFF808080 text color, both
		// checked on a fresh reader below.
		pick(4);
		click(a, R.id.ac_readMode);
		pick(2);
		click(a, R.id.ac_collectArticle);
		assertEquals("10001", ((java.util.Map) new WordDatabase().getCollections(app(), 1).get(0)).get("articleId"));
		click(a, R.id.ac_shareArticle);
		// Sharing starts a chooser, and the actual send intent rides inside it as EXTRA_INTENT.
		Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("T10001", send.getCharSequenceExtra(Intent.EXTRA_SUBJECT).toString());

		// font size and read mode are kept for the next visit
		ArticleContentActivity again = Robolectric.buildActivity(ArticleContentActivity.class,
				a.getIntent()).setup().get();
		assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22,
				app().getResources().getDisplayMetrics()), again.contentView.getTextSize(), 0.01f);
		assertEquals(0xFF808080, again.contentView.getCurrentTextColor());

		// From the first article, two taps reach the last one and the third finds no more, which
		// keeps T10003 and shows the end dialog.
		click(a, R.id.ac_nextArticle);
		click(a, R.id.ac_nextArticle);
		click(a, R.id.ac_nextArticle);
		assertEquals("T10003", title(a));
		assertEquals(a.getString(R.string.ac_theEnd), shadowOf(dialog()).getMessage().toString());
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		openNext(a, UpdateActivity.class);
	}

	@Test
	public void every30thArticleTakesFourPointsUnlessOpenReadingWasBought() {
		// Starting at 10030, the step to 10031 takes 4 points from the stored honour and the step
		// on to 10032 takes none, as the two checks show.
		addArticles(1, 10030, 10031, 10032, 10060, 10061, 10090, 10091);
		WordDatabase db = new WordDatabase();
		db.setCurrentIndex(app(), 1, 10030);
		MainActivity menu = open(MainActivity.class);
		click(menu, R.id.button_classic);
		ArticleContentActivity a = openNext(menu, ArticleContentActivity.class);
		click(a, R.id.ac_nextArticle);
		assertEquals("T10031", title(a));
		assertEquals(42 - 4, db.getHonour(app()));
		click(a, R.id.ac_nextArticle);
		assertEquals(42 - 4, db.getHonour(app()));

		// 5 points are too few: the article stays and the prompt leads to the points screen
		db.setHonour(app(), 5);
		db.setCurrentIndex(app(), 1, 10060);
		click(menu, R.id.button_classic);
		a = openNext(menu, ArticleContentActivity.class);
		click(a, R.id.ac_nextArticle);
		assertEquals("T10060", title(a));
		assertEquals(5, db.getHonour(app()));
		assertEquals(a.getString(R.string.ac_notEnoughHonour), shadowOf(dialog()).getMessage().toString());
		// The prompt's positive button starts RecommendActivity, which the next block opens from
		// this reader.
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		// open reading bought there for 170 points: no points are taken any more
		db.setHonour(app(), 200);
		RecommendActivity recommend = openNext(a, RecommendActivity.class);
		click(recommend, R.id.recommend_open_read);
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(30, db.getHonour(app()));
		db.setCurrentIndex(app(), 1, 10090);
		click(menu, R.id.button_classic);
		a = openNext(menu, ArticleContentActivity.class);
		click(a, R.id.ac_nextArticle);
		assertEquals("T10091", title(a));
		assertEquals(30, db.getHonour(app()));
	}
}
