package velreto.oral;

import android.widget.TextView;

// Rather than calling the findviewbyid everytime we populate the
// view let's use a view holder and cache our concrete children
final class ListItemHolder {
	/**
	 * Looked up once when the row is inflated and reused for every later bind.
	 */
	TextView nameView;

	final OralActivity activity;

	ListItemHolder(OralActivity activity) {
		this.activity = activity;
	}
}
