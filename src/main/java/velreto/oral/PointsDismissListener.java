/*
 * Negative button of the not-enough-points dialog in OralContentActivity; it only dismisses the
 * dialog.
 */
package velreto.oral;

import android.content.DialogInterface;

final class PointsDismissListener implements DialogInterface.OnClickListener {
	final OralContentActivity activity;

	PointsDismissListener(OralContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
