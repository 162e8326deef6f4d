/*
 * Dialog button handler that closes its dialog and does nothing else.
 */
package velreto.funnyList;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener 
{
	final MainActivity activity;

	DismissListener(MainActivity activity) 
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) 
	{
		dialog.dismiss();
	}
}
