/*
 * Dialog button listener that dismisses its dialog and then finishes the EasyWordActivity it was
 * built with, closing that screen.
 */
package velreto.easyword;

import android.content.DialogInterface;

/**
 * @Description: 退出单词乐园按钮的监听器 
 */
final class ExitClickListener 
        implements DialogInterface.OnClickListener {
    final EasyWordActivity activity;
    
    ExitClickListener(EasyWordActivity easyWordActivity) {
        this.activity = easyWordActivity;
    }
    public final void onClick(DialogInterface dialog, int whichButton)  {
        dialog.dismiss();
        activity.finish();
    }
}
