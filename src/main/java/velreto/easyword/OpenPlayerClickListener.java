/*
 * The activity is started before the dialog is dismissed, and the intent carries no extras.
 */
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

    OpenPlayerClickListener(DictationActivity activity) {
        this.activity = activity;
    }

    /**
     * The target class is looked up each time the button is clicked, not once when the listener is
     * created.
     */
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setClass(this.activity,
                ActivityRouter.getMoreFreedomActivity());
        this.activity.startActivity(intent);

        dialog.dismiss();
    }
}
