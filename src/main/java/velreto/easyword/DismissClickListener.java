/*
 * A dialog button handler that only dismisses its dialog. The held AllWordsActivity is never read.
 */
package velreto.easyword;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    final AllWordsActivity activity;

    DismissClickListener(AllWordsActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
