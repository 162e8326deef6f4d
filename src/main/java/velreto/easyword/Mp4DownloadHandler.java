/*
 * Reacts to lesson audio download messages for DictationActivity. Errors close the download dialog
 * and show a toast, but the screen stays open. When the download finishes, the lesson's .mp4
 * archive is unpacked beside itself and then deleted. The download button is disabled if the
 * lesson audio is now present, and a stored counter of finished downloads is decreased. Progress
 * messages are ignored here.
 */
package velreto.easyword;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import velreto.download.DownloadThread;
import velreto.download.FileUtil;

import java.io.File;

final class Mp4DownloadHandler extends Handler {
    final DictationActivity activity;

    public Mp4DownloadHandler(DictationActivity activity) {
        this.activity = activity;
    }

    public final synchronized void handleMessage(Message msg) {
        Bundle bundle = msg.getData();

        if (DownloadThread.isErrorMessage(bundle)) {
            this.activity.downloadDialog.dismiss();
            Toast.makeText(this.activity, "下载失败，可能是服务器繁忙，或者您的网络状态不好，请稍后再试", Toast.LENGTH_LONG).show();
        }
        else if (DownloadThread.isFinishedMessage(bundle)) {
            // For example, category 2 and lesson 5 give <easywordDir>2/5.mp4, which is unpacked
            // into <easywordDir>2/.
            String path = DownloadThread.easywordDir + activity.wordCategory + "/";
            String file = path + activity.lesson + ".mp4";
            FileUtil.unzip(file, path);
            //下载完后，删掉movie
            final File movie = new File(file);
            if(movie.exists()) {
                movie.delete();
            }
            
            // The button stays enabled when hasLessonAudio still reports the lesson missing, so
            // the user can try again.
            if(activity.hasLessonAudio(activity.lesson)) {
            	activity.downloadButton.setEnabled(false);
            }
            
            this.activity.downloadDialog.dismiss();
            // The counter lives in the private "setting" preferences file.
            final SharedPreferences sharedPref = activity.getSharedPreferences("setting",
                    Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = sharedPref.edit();
            // This is the same OpenMp3Download counter LessonAudioDownloadHandler uses. It defaults
            // to 5 and drops by one per finished download.
            int openDownload = sharedPref.getInt("OpenMp3Download", 5);
            // With nothing stored yet, the first finished download writes 4 (the default 5, less
            // one). The value has no lower bound and can go below zero.
            openDownload--;
            editor.putInt("OpenMp3Download", openDownload);
            editor.commit();
            Toast.makeText(this.activity, "发音文件下载完成", Toast.LENGTH_LONG).show();
        }
    }
}
