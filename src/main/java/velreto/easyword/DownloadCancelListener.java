/*
 * The progress dialog's cancel button. It stops the download if there is one, then closes the
 * dialog and the screen.
 */
package velreto.easyword;

import android.content.DialogInterface;

final class DownloadCancelListener implements DialogInterface.OnClickListener {
    final StartDownloadListener parent;

    DownloadCancelListener(StartDownloadListener parent) {
        this.parent = parent;
    }

    /**
     * The activity is reached through the StartDownloadListener that created this handler.
     */
    public final void onClick(DialogInterface dialog, int which) {
        if (parent.activity.fileDownloader != null)
            parent.activity.fileDownloader.cancel();
        dialog.cancel();
        parent.activity.finish();
    }
}
