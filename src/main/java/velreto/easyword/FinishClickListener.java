/*
 * A dialog button handler that finishes DictationActivity. It does not dismiss the dialog itself.
 */
package velreto.easyword;

import android.content.DialogInterface;

final class FinishClickListener implements DialogInterface.OnClickListener {
    final DictationActivity activity;

    FinishClickListener(DictationActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
