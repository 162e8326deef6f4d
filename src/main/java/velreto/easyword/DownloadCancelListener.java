package velreto.easyword;

import android.content.DialogInterface;

/**
 * Cancel button of the download dialog. It stops the downloader if one exists, closes the dialog
 * and leaves the screen.
 */
final class DownloadCancelListener implements DialogInterface.OnClickListener {
    final StartDownloadListener parent;

    DownloadCancelListener(StartDownloadListener paramStartDownloadListener) {
        this.parent = paramStartDownloadListener;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        if (parent.activity.fileDownloader != null)
            parent.activity.fileDownloader.cancel();
        paramDialogInterface.cancel();
        parent.activity.finish();
    }
}
