/*
 * A Handler that reacts to DownloadThread's result messages for lesson audio. An error closes the
 * progress dialog and shows a long toast. A finished download unpacks the downloaded archive,
 * deletes it, disables the button once the audio is present, closes the dialog, lowers the
 * "OpenMp3Download" counter in the "setting" preferences and shows a long toast.
 */
package velreto.easyword;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import velreto.download.DownloadThread;
import velreto.download.FileUtil;
import velreto.toast.Toaster;

import java.io.File;

/**
 * Handles lesson audio download messages for AllWordsActivity. Progress messages match neither
 * branch and are ignored.
 */
final class LessonAudioDownloadHandler extends Handler {
    final AllWordsActivity activity;

    public LessonAudioDownloadHandler(AllWordsActivity activity) {
        this.activity = activity;
    }

    /**
     * synchronized locks this handler, so handleMessage calls on the same handler never overlap.
     */
    public final synchronized void handleMessage(Message msg) {
        Bundle bundle = msg.getData();

        if (DownloadThread.isErrorMessage(bundle)) {
            this.activity.progressDialog.dismiss();
            Toaster.showText(this.activity,
                    "下载失败，可能是服务器繁忙，或者您的网络状态不好，请稍后再试",
                    Toaster.durationLong);
        }
        else if (DownloadThread.isFinishedMessage(bundle)) {
            // Example: category 2, lesson 5 gives <easywordDir>2/5.mp4, which is unpacked into
            // <easywordDir>2/.
            String path = DownloadThread.easywordDir + activity.category + "/";
            String file = path + activity.lesson + ".mp4";
            // unzip reports no failure, so the archive below is deleted whether or not extraction
            // completed.
            FileUtil.unzip(file, path);
            //下载完后，删掉movie
            final File movie = new File(file);
            if(movie.exists()) {
                movie.delete();
            }
            
            // The button stays enabled if the lesson audio is still missing after extraction, so
            // the download can be started again.
            if(activity.hasAudio(activity.lesson)) {
            	activity.downloadButton.setEnabled(false);
            }
            
            this.activity.progressDialog.dismiss();
            final SharedPreferences sharedPref = activity.getSharedPreferences("setting",
                    Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = sharedPref.edit();
            // The counter starts at 5 when unset and drops by one per finished download, so the
            // first success stores 4. It has no lower bound here.
            int openDownload = sharedPref.getInt("OpenMp3Download", 5);
            openDownload--;
            editor.putInt("OpenMp3Download", openDownload);
            // commit writes synchronously, so the new count is stored before the toast appears.
            editor.commit();
            Toaster.showText(this.activity, "发音文件下载完成",
                    Toaster.durationLong);
        }
    }
}
