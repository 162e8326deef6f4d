/*
 * Dialog button listener that starts downloading the dictionary archive for activity.dictFile. It
 * first replaces the activity's progressDialog with a new indeterminate, cancelable dialog whose
 * cancel button closes it, then starts a DownloadThread that saves into appDir.
 */
package velreto.easyword;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import velreto.download.DownloadThread;
import velreto.oral.R;

/**
 * @Description: 开始下载词库文件的监听器
 */
final class StartDownloadClickListener 
        implements DialogInterface.OnClickListener {
    final EasyWordActivity activity;
    
    StartDownloadClickListener(EasyWordActivity easyWordActivity) {
        this.activity = easyWordActivity;
    }
    
    public final void onClick(DialogInterface dialog, int whichButton)  {
        
        // A fresh dialog is stored on the activity because DownloadResultHandler later retitles
        // and dismisses activity.progressDialog.
        activity.progressDialog = new ProgressDialog(activity);
        
        activity.progressDialog.setButton("cancel", new CancelDownloadClickListener(StartDownloadClickListener.this));
        activity.progressDialog.setTitle(R.string.ld_downloading);
        activity.progressDialog.setIndeterminate(true);
        activity.progressDialog.setCancelable(true);
        activity.progressDialog.show();
        
        // Fetches the archive for activity.dictFile into appDir. Progress and result messages go
        // to activity.downloadHandler.
        DownloadThread downloadThread = new DownloadThread(activity,
                 activity.downloadHandler, DownloadThread.downloadUrlFor(activity.dictFile), DownloadThread.dbzNameFor(activity.dictFile));
		downloadThread.setSavePath(DownloadThread.appDir);
		// The thread starts only after the dialog is set and shown, so the handler's messages find
		// progressDialog already assigned.
		downloadThread.start();
    }
}
