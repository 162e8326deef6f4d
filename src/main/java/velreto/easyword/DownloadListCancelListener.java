/*
 * A dialog button handler that asks DownloadListActivity to stop its download and then cancels the
 * dialog.
 */
package velreto.easyword;

import android.content.DialogInterface;

final class DownloadListCancelListener implements
		DialogInterface.OnClickListener {
	final DownloadListActivity activity;

	DownloadListCancelListener(DownloadListActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// The download is stopped before the dialog is cancelled.
		this.activity.cancelDownload();
		dialog.cancel();
	}
}
