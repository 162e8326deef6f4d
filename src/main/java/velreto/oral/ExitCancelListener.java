/*
 * Negative button of OralMainActivity's exit prompt; it only dismisses the dialog, so the app
 * keeps running.
 */
package velreto.oral;

import android.content.DialogInterface;

final class ExitCancelListener implements DialogInterface.OnClickListener {
	final OralMainActivity activity;

	ExitCancelListener(OralMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
