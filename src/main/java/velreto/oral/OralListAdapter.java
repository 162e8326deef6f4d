/*
 * Feeds OralActivity's expandable list from its groups and children lists, which are indexed by
 * the same group position. Group and child rows both inflate one layout and cache its TextView in
 * a ListItemHolder stored as the view's tag. Each row shows the name value of its ContentValues.
 * Group rows come from getGroup, and child rows read the nested child list directly.
 */
package velreto.oral;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

final class OralListAdapter extends BaseExpandableListAdapter {
	private LayoutInflater inflater;
	final OralActivity activity;

	public OralListAdapter(OralActivity activity, Context context) {
		super();
		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		return activity.children.get(groupPosition).get(childPosition);
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ListItemHolder holder;

		// A recycled row reuses the holder from its tag, so findViewById runs only when a row is
		// first inflated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.oral_list_item, null);
			holder = new ListItemHolder(activity);
			holder.nameView = ((TextView) convertView.findViewById(R.id.li_name));
			convertView.setTag(holder);
		} else {
			holder = (ListItemHolder) convertView.getTag();
		}
		// Only child rows get this dark background; group rows keep the layout's own.
		convertView.setBackgroundColor(Color.rgb(0x36, 0x36, 0x36));
		ContentValues data = activity.children.get(groupPosition).get(
				childPosition);
		holder.nameView.setText(data.getAsString("name"));

		return convertView;
	}

	// This method returns the number of elements in an inner(child) list
	@Override
	public final int getChildrenCount(int groupPosition) {
		return activity.children.get(groupPosition).size();
	}

	@Override
	public final Object getGroup(int groupPosition) {
		return activity.groups.get(groupPosition);
	}

	// Return the number of elements in the outer(parent) list
	@Override
	public final int getGroupCount() {
		return activity.groups.size();
	}

	@Override
	public final long getGroupId(int groupPosition) {
		// Ids are positions, so they change when the lists change, which is why hasStableIds
		// returns false.
		return groupPosition; // return the same
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ListItemHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.oral_list_item, null);
			holder = new ListItemHolder(activity);
			holder.nameView = ((TextView) convertView.findViewById(R.id.li_name));
			convertView.setTag(holder);
		} else {
			holder = (ListItemHolder) convertView.getTag();
		}

		ContentValues data = (ContentValues) getGroup(groupPosition);
		holder.nameView.setText(data.getAsString("name"));

		return convertView;
	}

	@Override
	public final boolean hasStableIds() {
		return false;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets child rows be clicked and selected in the list.
		return true;
	}
}
