package velreto.easyword;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * The back key on the download progress dialog cancels the download and leaves the screen.
 */
final class DownloadBackKeyListener implements DialogInterface.OnKeyListener {
    final StartDownloadListener parent;

    DownloadBackKeyListener(StartDownloadListener paramStartDownloadListener) {
        this.parent = paramStartDownloadListener;
    }

    public final boolean onKey(DialogInterface paramDialogInterface, int paramInt,
                               KeyEvent paramKeyEvent) {
        if (paramInt == KeyEvent.KEYCODE_BACK) {
            if (this.parent.activity.fileDownloader != null)
                this.parent.activity.fileDownloader.cancel();
            paramDialogInterface.dismiss();
            this.parent.activity.finish();
        }
        // Returning true for every key means no key reaches the dialog's own handling.
        return true;
    }
}
