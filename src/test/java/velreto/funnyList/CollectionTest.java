/*
 * Follows one collected article from the reader into the collections screen and through that
 * screen's own reader. The collections list groups entries by article type as maps holding
 * articleType and articleCount strings. The test finds type 1's group, expands it and taps its
 * first child to open CollectionContentActivity. That reader stores its size and style choices and
 * reuses them.
 */
package velreto.funnyList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velreto.funnyList.ArticleContentActivityTest.app;
import static velreto.funnyList.ArticleContentActivityTest.openNext;
import static velreto.funnyList.ArticleContentActivityTest.pick;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.widget.ExpandableListView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;

import velreto.AppTestBase;
import velreto.database.WordDatabase;
import velreto.oral.R;

public class CollectionTest extends AppTestBase {
	/** The group of article type 1 and its collection count. */
	private static int classicGroup(ExpandableListView list) {
		// Scans the groups instead of assuming a position, since this test does not fix the order
		// of types in the adapter.
		for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
			if ("1".equals(((Map) list.getExpandableListAdapter().getGroup(g)).get("articleType"))) {
				return g;
			}
		}
		throw new AssertionError("no group of type 1");
	}

	private static String count(ExpandableListView list) {
		// The count is stored as a string, so it is compared with "1" and "0" rather than with
		// numbers.
		return (String) ((Map) list.getExpandableListAdapter().getGroup(classicGroup(list))).get("articleCount");
	}

	@Test
	public void aCollectedArticleOpensFromCollectionsWithStyleShareAndDelete() {
		ArticleContentActivityTest.addArticles(1, 10001);
		MainActivity menu = open(MainActivity.class);
		click(menu, R.id.button_classic);
		ArticleContentActivity article = openNext(menu, ArticleContentActivity.class);
		// collections are keyed by article id: collecting twice keeps one
		click(article, R.id.ac_collectArticle);
		click(article, R.id.ac_collectArticle);

		click(menu, R.id.button_collection);
		ActivityController<CollectionActivity> collections = Robolectric.buildActivity(CollectionActivity.class,
				shadowOf(menu).getNextStartedActivity()).setup();
		ExpandableListView list = collections.get().getExpandableListView();
		assertEquals("1", count(list));
		int group = classicGroup(list);
		assertEquals(1, list.getExpandableListAdapter().getChildrenCount(group));
		list.expandGroup(group);
		// The child is addressed by its flat position once its group is expanded; its view is made
		// straight from the adapter because the list is never laid out.
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0));
		list.performItemClick(list.getAdapter().getView(flat, null, list), flat, 0);

		CollectionContentActivity content = openNext(collections.get(), CollectionContentActivity.class);
		assertEquals("T10001", content.titleView.getText().toString());
		// Unlike the main reader, this reader shows the bare text without the author line.
		assertEquals("text of 10001", content.contentView.getText().toString());

		click(content, R.id.menu_font_size);
		// Font item 0 is 14 dip, and WordDatabase stores the choice as 14.
		pick(0);
		assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
				app().getResources().getDisplayMetrics()), content.contentView.getTextSize(), 0.01f);
		assertEquals(14f, new WordDatabase().getFontSize(app()), 0f);
		click(content, R.id.menu_style);
		pick(2);
		// Style item 2 sets both the text color and the background of the menu bar.
		assertEquals(0xFF808080, content.contentView.getCurrentTextColor());
		assertEquals(0xFF484858, ((ColorDrawable) content.findViewById(R.id.menu_bar1).getBackground()).getColor());
		// the next article opens in the size and style chosen
		CollectionContentActivity next = Robolectric.buildActivity(CollectionContentActivity.class,
				content.getIntent()).setup().get();
		assertEquals(content.titleView.getTextSize(), next.titleView.getTextSize(), 0.01f);
		assertEquals(0xFF808080, next.contentView.getCurrentTextColor());

		click(content, R.id.menu_share);
		Intent send = shadowOf(content).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("T10001", send.getCharSequenceExtra(Intent.EXTRA_SUBJECT).toString());
		assertEquals("text of 10001", send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());

		click(content, R.id.menu_delete);
		assertTrue(content.isFinishing());
		// After the delete, a pause and resume of the collections screen shows type 1 with a count
		// of 0, so the group remains but is empty.
		collections.pause().resume();
		assertEquals("0", count(collections.get().getExpandableListView()));
	}
}
