/*
 * Dialog button for the update screen. It starts whichever activity class AppInfo.getTargetClass
 * returns, looking the class up at each click, and then dismisses the dialog.
 */
package velreto.funnyList;

import android.content.DialogInterface;
import android.content.Intent;

import velreto.funnyList.config.AppInfo;

final class StartActivityListener implements DialogInterface.OnClickListener {
	
	final UpdateActivity activity;
	
	StartActivityListener(UpdateActivity updateActivity){
		activity = updateActivity;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		final Intent intent = new Intent();
		
		intent.setClass(activity, AppInfo.getTargetClass());
		
		activity.startActivity(intent);
		
		dialog.dismiss();
		
	}

	
}
