package velreto.easyword;

import android.content.DialogInterface;

/**
 * cancel, unlike dismiss, also fires any cancel listener set on the dialog.
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
    final DictationActivity activity;

    CancelClickListener(DictationActivity paramDictationActivity) {
        this.activity = paramDictationActivity;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.cancel();
    }
}
