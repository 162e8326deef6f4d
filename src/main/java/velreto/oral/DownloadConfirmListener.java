/*
 * Starts an MP3 download when the user confirms. It sets the activity's downloading flag, starts
 * Mp3DownloadThread for the item's file, and shows a cancelable progress dialog whose cancel
 * button clears the flag again.
 */
package velreto.oral;

import android.app.ProgressDialog;
import android.content.DialogInterface;

final class DownloadConfirmListener implements DialogInterface.OnClickListener {
	final OralContentActivity activity;

	DownloadConfirmListener(OralContentActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The flag must be set before start(), because the thread skips the whole download when it
		// reads false.
		activity.downloading = true;
		Mp3DownloadThread downloadThread = new Mp3DownloadThread(activity,
				"http://www.oralapp.example/resources/oral8000/"
						+ activity.item.getFileName(),
				activity.item.getFileName());
		downloadThread.start();

		// Creating the dialog after start() works because handler messages run on this UI thread
		// only after onClick returns.
		activity.downloadDialog = new ProgressDialog(activity);
		activity.downloadDialog.setButton("cancel", new DownloadCancelListener(
				this));
		activity.downloadDialog.setMax(100);
		activity.downloadDialog.setTitle("正在下载MP3文件，请稍等");
		activity.downloadDialog.setIndeterminate(true);
		activity.downloadDialog.setCancelable(true);
		activity.downloadDialog.show();
	}
}
