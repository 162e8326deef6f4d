/*
 * Positive button of the not-enough-points dialog. It dismisses the dialog and opens
 * RecommendActivity, leaving OralContentActivity underneath to return to.
 */
package velreto.oral;

import android.content.DialogInterface;
import android.content.Intent;

import velreto.funnyList.RecommendActivity;

final class RecommendListener implements DialogInterface.OnClickListener {
	final OralContentActivity activity;

	RecommendListener(OralContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent();
		intent.setClass(activity, RecommendActivity.class);
		activity.startActivity(intent);
	}
}
