package velreto.easyword;

import android.content.DialogInterface;

/**
 * Cancel button that stops the running download through the activity and then cancels the dialog.
 */
final class DownloadListCancelListener implements
		DialogInterface.OnClickListener {
	final DownloadListActivity activity;

	DownloadListCancelListener(DownloadListActivity paramDownloadListActivity) {
		this.activity = paramDownloadListActivity;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		this.activity.cancelDownload();
		paramDialogInterface.cancel();
	}
}
