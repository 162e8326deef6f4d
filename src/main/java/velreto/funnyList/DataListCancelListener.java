/*
 * Dialog button handler that runs the activity's onDialogConfirm first and only then cancels the
 * dialog.
 */
package velreto.funnyList;

import android.content.DialogInterface;

final class DataListCancelListener implements DialogInterface.OnClickListener 
{
	final DataListActivity activity;

	DataListCancelListener(DataListActivity activity) 
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) 
	{
		activity.onDialogConfirm();
		dialog.cancel();
	}
}
