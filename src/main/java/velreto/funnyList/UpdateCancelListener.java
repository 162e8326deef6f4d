/*
 * Cancel button for the update screen; it tells the activity to stop its update first and then
 * cancels the dialog.
 */
package velreto.funnyList;

import android.content.DialogInterface;

final class UpdateCancelListener implements DialogInterface.OnClickListener {
	final UpdateActivity activity;
	
	UpdateCancelListener(UpdateActivity updateActivity){
		activity = updateActivity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		activity.cancelUpdate(activity);
		dialog.cancel();

	}

}
