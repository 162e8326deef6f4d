/*
 * Walks one new word through its whole life: added from the empty list screen, shown as a row,
 * opened again and edited, then deleted. The list activity stays alive in its controller while
 * each editor is built from the intent the list started. relist must run after each editor closes,
 * because only then does the list reload and lay out the rows that are read.
 */
package velreto.easyword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import velreto.AppTestBase;
import velreto.oral.R;

public class NewWordsTest extends AppTestBase {
	/**
	 * Fails if the last started activity is not the editor, so every tap that should open it is
	 * checked before the editor is built.
	 */
	private static AddNewWordActivity openEditor(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(AddNewWordActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(AddNewWordActivity.class, intent).setup().get();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Reopens the list as the user returns to it, and gives its rows. */
	private static ListView relist(ActivityController<NewWordsListActivity> list) {
		// Pausing and resuming is how the list picks up what the editor saved; idling then lets
		// any posted work finish before the rows are measured.
		list.pause().resume();
		idle();
		ListView view = list.get().getListView();
		// Without a measure and layout pass the ListView creates no child views, so getChildAt
		// would return null; 320 by 470 pixels leaves room for the single row used here.
		view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 320, 470);
		return view;
	}

	@Test
	public void newWordIsAddedListedEditedAndDeleted() {
		EasyWordActivity home = open(EasyWordActivity.class);
		click(home, R.id.ew_btnMyNewWord);
		ActivityController<NewWordsListActivity> list = Robolectric.buildActivity(
				NewWordsListActivity.class, shadowOf(home).getNextStartedActivity()).setup();
		assertEquals(0, list.get().getListView().getCount());

		click(list.get(), R.id.nl_btnDoAdd);
		AddNewWordActivity add = openEditor(list.get());
		// A new word has nothing to delete, so the editor hides its delete button; an existing
		// word shows it, as checked further down.
		assertEquals(View.GONE, add.findViewById(R.id.anw_delete).getVisibility());
		type(add, R.id.anw_word, "river");
		type(add, R.id.anw_sound, "ˈrɪvə");
		type(add, R.id.anw_explain, "n. 河");
		type(add, R.id.anw_example, "a long river");
		click(add, R.id.anw_save);
		assertTrue(add.isFinishing());

		ListView rows = relist(list);
		assertEquals(1, rows.getCount());
		View row = rows.getChildAt(0);
		assertEquals("river", ((TextView) row.findViewById(R.id.nlt_tvWord)).getText().toString());
		assertEquals("n. 河", ((TextView) row.findViewById(R.id.nlt_tvExplain)).getText().toString());

		// A tapped row opens its word with every field where it was typed.
		rows.performItemClick(row, 0, 0);
		AddNewWordActivity edit = openEditor(list.get());
		assertEquals("river", text(edit, R.id.anw_word));
		assertEquals("ˈrɪvə", text(edit, R.id.anw_sound));
		assertEquals("n. 河", text(edit, R.id.anw_explain));
		assertEquals("a long river", text(edit, R.id.anw_example));
		type(edit, R.id.anw_word, "rivers");
		type(edit, R.id.anw_explain, "n. 河；江");
		click(edit, R.id.anw_save);

		rows = relist(list);
		assertEquals(1, rows.getCount());
		assertEquals("rivers", ((TextView) rows.getChildAt(0).findViewById(R.id.nlt_tvWord)).getText().toString());
		assertEquals("n. 河；江",
				((TextView) rows.getChildAt(0).findViewById(R.id.nlt_tvExplain)).getText().toString());

		rows.performItemClick(rows.getChildAt(0), 0, 0);
		AddNewWordActivity delete = openEditor(list.get());
		assertEquals(View.VISIBLE, delete.findViewById(R.id.anw_delete).getVisibility());
		click(delete, R.id.anw_delete);
		assertTrue(delete.isFinishing());
		// Deleting finishes only the editor; the list stays open and reloads with no rows.
		assertEquals(0, relist(list).getCount());
		assertFalse(list.get().isFinishing());
	}
}
