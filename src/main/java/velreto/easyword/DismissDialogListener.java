/*
 * A dialog button handler that only dismisses its dialog. The held DictationActivity is never
 * read.
 */
package velreto.easyword;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final DictationActivity activity;

    DismissDialogListener(DictationActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
