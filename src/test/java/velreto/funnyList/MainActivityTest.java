/*
 * Drives the main menu through its buttons and checks which activity each one starts and with
 * which extras, then checks the confirmation dialog shown on the back key. Both private helpers
 * click a button and then take the next started intent from the menu's shadow. Each check
 * therefore uses up exactly one started intent, and the checks must run in the same order as the
 * clicks. The expected values depend on the shipped articles and on a starting point count of 42.
 */
package velreto.funnyList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import velreto.AppTestBase;
import velreto.oral.R;

public class MainActivityTest extends AppTestBase {
	/**
	 * Expects ArticleContentActivity with the article type and id extras. Both reads default to 0,
	 * so a missing extra fails unless the expected value is itself 0.
	 */
	private static void assertOpensArticles(MainActivity menu, int button, int type, long id) {
		click(menu, button);
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(ArticleContentActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(type, intent.getIntExtra("velreto.funnyList.articleType", 0));
		assertEquals(id, intent.getLongExtra("velreto.funnyList.articleId", 0));
	}

	private static void assertOpens(MainActivity menu, int button, Class<?> type) {
		click(menu, button);
		assertEquals(type.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void menuOpensEachPartAtItsSavedArticleAndBackAsksBeforeLeaving() {
		assertEquals(2, launcherEntries().size());
		MainActivity menu = launch(MainActivity.class);
		click(menu, R.id.button_adult);
		ActivityController<ArticleContentActivity> reading = Robolectric.buildActivity(
				ArticleContentActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
		// a fresh install reads the shipped articles, points unchanged
		assertEquals("周末计划", ArticleContentActivityTest.title(reading.get()));
		assertEquals(42, menu.database.getHonour(menu));
		// The reader is moved on once and then destroyed, so the next press of the adult button is
		// expected to open 20002. The other parts were never read and open at their first ids.
		click(reading.get(), R.id.ac_nextArticle);
		reading.pause().stop().destroy();
		assertOpensArticles(menu, R.id.button_adult, 2, 20002);
		assertOpensArticles(menu, R.id.button_classic, 1, 10001);
		assertOpensArticles(menu, R.id.button_feature_text, 3, 30001);
		assertOpensArticles(menu, R.id.button_grow, 14, 140001);

		click(menu, R.id.button_life);
		LifeActivity life = ArticleContentActivityTest.openNext(menu, LifeActivity.class);
		ListView types = life.getListView();
		assertEquals(4, types.getAdapter().getCount());
		// Position 3 is the last of the four types, and it is expected to start type 13 at its
		// first article, 130001.
		types.performItemClick(types.getAdapter().getView(3, null, types), 3, 3);
		Intent intent = shadowOf(life).getNextStartedActivity();
		assertEquals(13, intent.getIntExtra("velreto.funnyList.articleType", 0));
		assertEquals(130001L, intent.getLongExtra("velreto.funnyList.articleId", 0));

		assertOpens(menu, R.id.button_online, DataListActivity.class);
		assertOpens(menu, R.id.button_update, UpdateActivity.class);
		assertOpens(menu, R.id.button_collection, CollectionActivity.class);
		assertOpens(menu, R.id.button_about, ViewPageActivity.class);

		// The first back press is answered with the negative button, so the menu must stay open.
		// Only the second press, answered with the positive button inside expectExit, finishes it.
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(ask.isShowing());
		assertFalse(menu.isFinishing());
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
		expectExit(() -> exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
		assertTrue(menu.isFinishing());
	}
}
