/*
 * Dialog button handler that quits the app: it dismisses the dialog, finishes MainActivity, then
 * System.exit(0) ends the whole process.
 */
package velreto.funnyList;

import android.content.DialogInterface;

final class ExitAppListener implements DialogInterface.OnClickListener 
{
	final MainActivity activity;

	ExitAppListener(MainActivity activity) 
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) 
	{
		dialog.dismiss();
		activity.finish();
		System.exit(0);
	}
}
