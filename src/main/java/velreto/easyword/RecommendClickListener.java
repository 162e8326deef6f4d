package velreto.easyword;

import android.content.DialogInterface;
import android.content.Intent;

import velreto.funnyList.RecommendActivity;

/**
 * Dialog button that opens RecommendActivity and then dismisses the dialog.
 */
final class RecommendClickListener implements DialogInterface.OnClickListener {
    final AllWordsActivity activity;

    RecommendClickListener(AllWordsActivity paramAllWordsActivity) {
        this.activity = paramAllWordsActivity;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        Intent localIntent = new Intent();
        localIntent.setClass(this.activity, RecommendActivity.class);
        this.activity.startActivity(localIntent);

        paramDialogInterface.dismiss();
    }
}
