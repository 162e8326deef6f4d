/*
 * Dismisses the dialog it is attached to; OralContentActivity uses it as the cancel button of the
 * download confirmation.
 */
package velreto.oral;

import android.content.DialogInterface;

final class CancelDismissListener implements DialogInterface.OnClickListener {
	final OralContentActivity activity;

	CancelDismissListener(OralContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
