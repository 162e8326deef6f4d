package velreto.funnyList;

import android.content.DialogInterface;

final class DataListCancelListener implements DialogInterface.OnClickListener 
{
	final DataListActivity activity;

	DataListCancelListener(DataListActivity paramDataListActivity) 
	{
		activity = paramDataListActivity;
	}

	/**
	 * The activity handles the confirm before the dialog is cancelled.
	 */
	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) 
	{
		activity.onDialogConfirm();
		paramDialogInterface.cancel();
	}
}
