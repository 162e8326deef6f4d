package velreto.funnyList;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener 
{
	final MainActivity activity;

	DismissListener(MainActivity paramMainActivity) 
	{
		activity = paramMainActivity;
	}

	/**
	 * Only closes the dialog, and the activity stays open.
	 */
	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) 
	{
		paramDialogInterface.dismiss();
	}
}
