/*
 * Starts the dictionary download when the user confirms. It builds a cancelable progress dialog on
 * LocalDictActivity, with a cancel button and a Back-key handler, and then starts the activity's
 * downloader.
 */
package velreto.easyword;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import velreto.oral.R;

final class StartDownloadListener implements DialogInterface.OnClickListener {
    final LocalDictActivity activity;

    StartDownloadListener(LocalDictActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // The dialog is stored on the activity because LocalDownloadHandler and both cancel
        // handlers reach it there.
        this.activity.progressDialog = new ProgressDialog(this.activity);
        this.activity.progressDialog.setButton("cancel", new DownloadCancelListener(this));
        this.activity.progressDialog.setOnKeyListener(new DownloadBackKeyListener(this));
        this.activity.progressDialog.setTitle(R.string.dictDownloadTitle);
        this.activity.progressDialog.setIndeterminate(true);
        // Indeterminate because the handler reports progress only as a title with the kilobyte
        // count.
        this.activity.progressDialog.setCancelable(true);
        this.activity.progressDialog.show();
        // The downloader starts only after the dialog is shown, so the first message from
        // LocalDownloadHandler finds a dialog to update.
        this.activity.fileDownloader.start();
    }
}
