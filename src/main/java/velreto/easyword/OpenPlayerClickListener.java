package velreto.easyword;

import android.content.DialogInterface;
import android.content.Intent;

import velreto.easyword.routing.ActivityRouter;

/**
 * Opens whichever activity class ActivityRouter.getMoreFreedomActivity() returns, then dismisses the
 * dialog.
 */
final class OpenPlayerClickListener implements DialogInterface.OnClickListener {
    final DictationActivity activity;

    OpenPlayerClickListener(DictationActivity paramDictationActivity) {
        this.activity = paramDictationActivity;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        Intent localIntent = new Intent();
        localIntent.setClass(this.activity,
                ActivityRouter.getMoreFreedomActivity());
        this.activity.startActivity(localIntent);

        paramDialogInterface.dismiss();
    }
}
