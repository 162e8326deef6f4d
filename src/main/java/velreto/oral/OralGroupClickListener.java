/*
 * Group-click handler for OralActivity's expandable list. A group with no children stands for a
 * lesson by itself, so clicking it opens OralContentActivity with the group's name and file
 * values. Returning false keeps the list's own expand and collapse handling.
 */
package velreto.oral;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import java.util.List;

final class OralGroupClickListener implements ExpandableListView.OnGroupClickListener {
	final OralActivity activity;

	OralGroupClickListener(OralActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onGroupClick(ExpandableListView parent, View view,
			int groupPosition, long id) {
		ContentValues group = activity.groups.get(groupPosition);
		if (group != null) {
			// children must hold a list at every group position, because size() is called on it.
			List<ContentValues> childList = activity.children.get(groupPosition);
			if (childList.size() == 0) {
				Intent intent = new Intent();
				intent.putExtra("name", group.getAsString("name"));
				intent.putExtra("file", group.getAsString("file"));
				intent.setClass(activity, OralContentActivity.class);
				activity.startActivity(intent);
			}
		}
		return false;
	}
}
