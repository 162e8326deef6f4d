/*
 * Dialog button listener that cancels the dialog it is attached to when pressed. It serves as the
 * cancel button of the progress dialog opened by StartDownloadClickListener.
 */
package velreto.easyword;

import android.content.DialogInterface;

/**
 * @Description: 取消Dialog监听器
 */
final class CancelDownloadClickListener 
        implements DialogInterface.OnClickListener {
    final StartDownloadClickListener startDownloadClickListener;
    
    CancelDownloadClickListener(StartDownloadClickListener startDownloadClickListener) {
        this.startDownloadClickListener = startDownloadClickListener;
    }
    
    /**
     * Cancelling closes the dialog. Which button was pressed does not matter.
     */
    public final void onClick(DialogInterface dialog, int whichButton)  {
        dialog.cancel();
    }
}
