/*
 * Dialog button for the update screen that only dismisses its dialog and leaves any update state
 * untouched.
 */
package velreto.funnyList;

import android.content.DialogInterface;

final class UpdateDismissListener implements DialogInterface.OnClickListener {

	final UpdateActivity activity;
	
	UpdateDismissListener(UpdateActivity updateActivity){
		activity = updateActivity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
	}

}
