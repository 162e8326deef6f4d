/*
 * Click handler for the exit prompt's OK button: it dismisses the dialog, finishes the activity
 * and then ends the process.
 */
package velreto.oral;

import android.content.DialogInterface;

/**
 * OK button of the exit prompt: closes it and leaves the app.
 */
final class ExitConfirmListener implements DialogInterface.OnClickListener {
	final OralMainActivity activity;

	ExitConfirmListener(OralMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// System.exit(0) ends the whole process, not just this activity.
		dialog.dismiss();
		activity.finish();
		System.exit(0);
	}
}
