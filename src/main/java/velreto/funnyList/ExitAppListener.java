package velreto.funnyList;

import android.content.DialogInterface;

final class ExitAppListener implements DialogInterface.OnClickListener 
{
	final MainActivity activity;

	ExitAppListener(MainActivity paramMainActivity) 
	{
		activity = paramMainActivity;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) 
	{
		// System.exit(0) ends the whole process, not just this activity.
		paramDialogInterface.dismiss();
		activity.finish();
		System.exit(0);
	}
}
