/*
 * Applies the read mode picked in the dialog. which becomes readMode, is saved to the store, and
 * applyReadMode repaints the background and text colors.
 */
package velreto.oral;

import android.content.DialogInterface;

final class ReadModeListener implements DialogInterface.OnClickListener {
	final OralContentActivity activity;

	ReadModeListener(OralContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.readMode = which;
		activity.store.setReadMode(activity, which);
		activity.applyReadMode();
	}
}
