package velreto.easyword;

import android.content.DialogInterface;

/**
 * Dialog button that closes the dialog, then finishes the local dictionary screen.
 */
final class ExitOnDismissListener implements DialogInterface.OnClickListener {
    final LocalDictActivity activity;

    ExitOnDismissListener(LocalDictActivity paramLocalDictActivity) {
        this.activity = paramLocalDictActivity;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
        this.activity.finish();
    }
}
