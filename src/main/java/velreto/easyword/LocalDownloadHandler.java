/*
 * Runs on the looper it was created on. It turns download thread messages into progress dialog
 * updates and toasts for LocalDictActivity. Error messages close the screen, and finished messages
 * unpack the dictionary archive. Progress messages retitle the dialog with the kilobyte count.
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

final class LocalDownloadHandler extends Handler {
    final LocalDictActivity activity;

    public LocalDownloadHandler(LocalDictActivity activity) {
        this.activity = activity;
    }

    /**
     * Each message is checked in a fixed order: error, then finished, then progress. A bundle that
     * fits none of them is ignored.
     */
    public final synchronized void handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        // The progress dialog must already exist; StartDownloadListener creates it before the
        // download starts.
        if (DownloadThread.isErrorMessage(bundle)) {
            this.activity.progressDialog.dismiss();
            // On error the screen is also finished.
            Toast.makeText(this.activity, R.string.dictDownloadFailed, Toast.LENGTH_LONG).show();
            this.activity.finish();
        }
        else if (DownloadThread.isFinishedMessage(bundle)) {
            // The archive at dictDbzPath is unpacked into appDir, and the archive file is then
            // deleted.
            FileUtil.unzip(DownloadThread.dictDbzPath, DownloadThread.appDir);
            File file = new File(DownloadThread.dictDbzPath);
            // On success the activity stays open.
            if (file.exists()) {
                file.delete();
                this.activity.progressDialog.dismiss();
                Toast.makeText(this.activity, R.string.dictDownloadSucceeded, Toast.LENGTH_LONG).show();
            }
            else {
                // This branch, like the error branch, finishes the activity after showing the
                // failure toast.
                this.activity.progressDialog.dismiss();
                Toast.makeText(this.activity, R.string.dictDownloadFailed, Toast.LENGTH_LONG).show();
                this.activity.finish();
            }
        }
        else if (DownloadThread.isProgressMessage(bundle))
            this.activity.progressDialog.setTitle("正在下载词典文件1.5M。\n已下载 "
                    + bundle.getString("velreto.download_progress") + "K");
    }
}
