/*
 * Opens EasyWordActivity from OralActivity with an explicit intent that carries no extras, leaving
 * OralActivity on the back stack.
 */
package velreto.oral;

import android.content.Intent;
import android.view.View;

import velreto.easyword.EasyWordActivity;

final class EasyWordClickListener implements View.OnClickListener {
	final OralActivity activity;

	EasyWordClickListener(OralActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, EasyWordActivity.class);
		activity.startActivity(intent);
	}
}
