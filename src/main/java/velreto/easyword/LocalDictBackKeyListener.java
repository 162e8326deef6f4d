package velreto.easyword;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Same back-key handling as DownloadBackKeyListener, for a dialog owned directly by
 * LocalDictActivity.
 */
final class LocalDictBackKeyListener implements DialogInterface.OnKeyListener {
    final LocalDictActivity activity;

    LocalDictBackKeyListener(LocalDictActivity paramLocalDictActivity) {
        this.activity = paramLocalDictActivity;
    }

    public final boolean onKey(DialogInterface paramDialogInterface, int paramInt,
                               KeyEvent paramKeyEvent) {
        if (paramInt == KeyEvent.KEYCODE_BACK) {
            if (this.activity.fileDownloader != null)
                this.activity.fileDownloader.cancel();
            paramDialogInterface.dismiss();
            this.activity.finish();
        }
        // Every key is consumed, so only back has any effect while the dialog shows.
        return true;
    }
}
