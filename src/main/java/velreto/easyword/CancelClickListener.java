/*
 * A dialog button handler that cancels the dialog it belongs to. The held activity is never used.
 */
package velreto.easyword;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    final DictationActivity activity;

    CancelClickListener(DictationActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // cancel() also runs any cancel listener on the dialog, which dismiss() alone would not.
        dialog.cancel();
    }
}
