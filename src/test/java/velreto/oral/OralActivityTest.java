/*
 * Checks the lesson list and provides helpers that other oral tests use to reach a lesson.
 * openList goes from the launcher screen to the list. tapRow clicks a row by its flat position and
 * returns its label. lessonIntent taps a group and then one of its lessons, and returns the intent
 * the list builds. Flat positions count group rows and expanded lesson rows together, so a group
 * must be expanded before its lessons can be tapped.
 */
package velreto.oral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import velreto.AppTestBase;
import velreto.easyword.EasyWordActivity;

public class OralActivityTest extends AppTestBase {
	/** The lesson list as the launcher's button opens it. */
	static OralActivity openList() {
		OralMainActivity main = open(OralMainActivity.class);
		click(main, R.id.om_startLearning);
		OralActivity list = Robolectric.buildActivity(OralActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		idle();
		return list;
	}

	/** Taps the row at a flat position of the list and answers the row's text. */
	static String tapRow(OralActivity activity, int flat) {
		ExpandableListView list = activity.getExpandableListView();
		// getChildAt indexes only the views on screen, so the flat position is shifted by the
		// first visible one. A row scrolled out of view gives null and the test fails.
		View row = list.getChildAt(flat - list.getFirstVisiblePosition());
		String text = ((TextView) row.findViewById(R.id.li_name)).getText().toString();
		list.performItemClick(row, flat, list.getItemIdAtPosition(flat));
		idle();
		return text;
	}

	/** The intent the list builds for a lesson (group, child) of res/xml/index.xml. */
	static Intent lessonIntent(int group, int child) {
		OralActivity list = openList();
		tapRow(list, group);
		// Once the group at flat position group is expanded, its lessons follow it directly, so
		// lesson c sits at group + 1 + c. This holds only while no earlier group is expanded. For
		// example, group 0, lesson 1 is at flat 2.
		tapRow(list, group + 1 + child);
		return shadowOf(list).getNextStartedActivity();
	}

	@Test
	public void groupsExpandLessonsAndLessonlessGroupsOpenTheirTextEasyWordOpens() {
		OralActivity list = openList();
		ExpandableListView view = list.getExpandableListView();
		assertEquals(3, view.getExpandableListAdapter().getGroupCount());

		assertEquals("第一单元 问候 Greetings", tapRow(list, 0));
		assertTrue(view.isGroupExpanded(0));
		// Tapping a group that has lessons only expands it and starts nothing.
		assertNull(shadowOf(list).getNextStartedActivity());

		assertEquals("自我介绍 Introducing yourself", tapRow(list, 2));
		Intent lesson = shadowOf(list).getNextStartedActivity();
		assertEquals(OralContentActivity.class.getName(), lesson.getComponent().getClassName());
		assertEquals("自我介绍 Introducing yourself", lesson.getStringExtra("name"));
		assertEquals("102", lesson.getStringExtra("file"));

		// rows: group 0, its three lessons, group 1, then the group without lessons
		assertEquals("附录 学习方法 How to study", tapRow(list, 5));
		Intent group = shadowOf(list).getNextStartedActivity();
		assertEquals(OralContentActivity.class.getName(), group.getComponent().getClassName());
		// A group without lessons starts the content screen directly, with file 300.
		assertEquals("300", group.getStringExtra("file"));

		click(list, R.id.oral_list_easyword);
		assertEquals(EasyWordActivity.class.getName(),
				shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}
}
