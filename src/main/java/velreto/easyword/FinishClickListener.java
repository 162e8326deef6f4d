package velreto.easyword;

import android.content.DialogInterface;

/**
 * Dialog button that finishes DictationActivity without dismissing the dialog itself.
 */
final class FinishClickListener implements DialogInterface.OnClickListener {
    final DictationActivity activity;

    FinishClickListener(DictationActivity paramDictationActivity) {
        this.activity = paramDictationActivity;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.activity.finish();
    }
}
