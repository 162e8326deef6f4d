/*
 * Key handler for the dictionary download progress dialog. Back stops any running download, closes
 * the dialog and finishes the activity.
 */
package velreto.easyword;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DownloadBackKeyListener implements DialogInterface.OnKeyListener {
    final StartDownloadListener parent;

    DownloadBackKeyListener(StartDownloadListener parent) {
        this.parent = parent;
    }

    public final boolean onKey(DialogInterface dialog, int keyCode,
                               KeyEvent event) {
        // Every key returns true, so none reaches the dialog's default handling. Only Back has an
        // effect.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The null check lets Back work before a downloader exists.
            if (this.parent.activity.fileDownloader != null)
                this.parent.activity.fileDownloader.cancel();
            dialog.dismiss();
            this.parent.activity.finish();
        }
        return true;
    }
}
