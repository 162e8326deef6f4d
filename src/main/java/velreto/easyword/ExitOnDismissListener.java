/*
 * A dialog button handler that closes the dialog and then finishes LocalDictActivity, leaving that
 * screen.
 */
package velreto.easyword;

import android.content.DialogInterface;

final class ExitOnDismissListener implements DialogInterface.OnClickListener {
    final LocalDictActivity activity;

    ExitOnDismissListener(LocalDictActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.finish();
    }
}
