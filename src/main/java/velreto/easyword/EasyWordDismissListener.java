/*
 * A dialog button handler built with an EasyWordActivity; a click closes the dialog it came from
 * and changes no other state.
 */
package velreto.easyword;

import android.content.DialogInterface;

/**
 * @Description: 关闭对话框的按钮监听器
 */

final class EasyWordDismissListener 
        implements DialogInterface.OnClickListener {
    final EasyWordActivity activity;
    
    EasyWordDismissListener(EasyWordActivity easyWordActivity) {
        this.activity = easyWordActivity;
    }
    
    /**
     * Only closes the dialog; the activity field is not used here.
     */
    public final void onClick(DialogInterface dialog, int whichButton)  {
        dialog.dismiss();
    }
}
