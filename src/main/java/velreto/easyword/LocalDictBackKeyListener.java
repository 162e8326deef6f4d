/*
 * Back-key handler for a dialog on LocalDictActivity. It reads the activity directly, not through
 * StartDownloadListener.
 */
package velreto.easyword;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class LocalDictBackKeyListener implements DialogInterface.OnKeyListener {
    final LocalDictActivity activity;

    LocalDictBackKeyListener(LocalDictActivity activity) {
        this.activity = activity;
    }

    public final boolean onKey(DialogInterface dialog, int keyCode,
                               KeyEvent event) {
        // Any other key is also consumed, because the method always returns true. Back stops any
        // downloader, closes the dialog and finishes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.activity.fileDownloader != null)
                this.activity.fileDownloader.cancel();
            dialog.dismiss();
            this.activity.finish();
        }
        return true;
    }
}
