/*
 * A dialog button handler that opens RecommendActivity from AllWordsActivity and then dismisses
 * the dialog.
 */
package velreto.easyword;

import android.content.DialogInterface;
import android.content.Intent;

import velreto.funnyList.RecommendActivity;

final class RecommendClickListener implements DialogInterface.OnClickListener {
    final AllWordsActivity activity;

    RecommendClickListener(AllWordsActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // An explicit intent with no extras.
        Intent intent = new Intent();
        intent.setClass(this.activity, RecommendActivity.class);
        this.activity.startActivity(intent);

        dialog.dismiss();
    }
}
