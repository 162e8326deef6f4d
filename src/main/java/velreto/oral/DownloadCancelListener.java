/*
 * Cancel button of the download progress dialog. Clearing the shared downloading flag stops
 * Mp3DownloadThread's read loop, and the thread then deletes its partial file.
 */
package velreto.oral;

import android.content.DialogInterface;

final class DownloadCancelListener implements DialogInterface.OnClickListener {
	final DownloadConfirmListener parent;

	DownloadCancelListener(DownloadConfirmListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		parent.activity.downloading = false;
		dialog.cancel();
	}
}
