/*
 * Reacts to messages from the dictionary archive download and updates or closes the activity's
 * progressDialog. An error message closes the dialog with an error toast. A finished message
 * unpacks the .dbz archive into appDir and deletes it. Progress messages show the downloaded size
 * in K.
 */
package velreto.easyword;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import velreto.download.DownloadThread;
import velreto.download.FileUtil;
import velreto.oral.R;

import java.io.File;

/**
 * @Description: 下载单词乐园Handler
 */
final class DownloadResultHandler extends Handler {
	final EasyWordActivity activity;
	public DownloadResultHandler(EasyWordActivity easyWordActivity) {
	    this.activity = easyWordActivity;
	}
	public final synchronized void handleMessage (Message msg) {
    	Bundle b = msg.getData();
        if (DownloadThread.isErrorMessage(b)) {
            activity.progressDialog.dismiss();
            Toast.makeText(activity, R.string.ld_download_error, 
            		Toast.LENGTH_LONG).show();
        } else if (DownloadThread.isFinishedMessage(b)) {
        	FileUtil.unzip(DownloadThread.dbzPathFor(activity.dictFile), 
					DownloadThread.appDir);
        	// The existence check doubles as the success test. An archive that is missing after
        	// unzip is reported as a download error and nothing is deleted.
        	File archive = new File (DownloadThread.dbzPathFor(activity.dictFile));
            if (archive.exists()) {
            	archive.delete();
                activity.progressDialog.dismiss();
                Toast.makeText(activity, R.string.ld_download_finish, Toast.LENGTH_LONG).show();
            } else {
                activity.progressDialog.dismiss();
                Toast.makeText(activity, R.string.ld_download_error, Toast.LENGTH_LONG).show();
            }
        } else if (DownloadThread.isProgressMessage(b)) {
            String size = b.getString("velreto.download_progress");            
            activity.progressDialog.setTitle("正在下载词库文件, 请稍等.");
            activity.progressDialog.setMessage("\n已下载 " + size + "K");
        }
	}
}
