/*
 * Runs a queue of lesson audio downloads for the list activity, one DownloadThread at a time.
 * queueSelectedItems fills pendingItems with the zero-based positions of checked rows.
 * handleMessage then reacts to each thread's error or finished message for the head of the queue,
 * removes that head, and starts the next thread while activity.downloading is true. handleMessage
 * never starts the first download itself; it assumes the head of pendingItems is the one in
 * flight. It shares the activity's downloadCounter, downloadDialog and items list, and the
 * adapter's static checkedStates map.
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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description: 下载音频文件消息处理器
 */
final class DownloadHandler extends Handler {
	final DownloadListActivity activity;
    /**
     * Holds Integer row positions. Index 0 is always the lesson whose download is currently
     * running.
     */
    List pendingItems = new ArrayList();
    public DownloadHandler(DownloadListActivity downloadListActivity) {
        this.activity = downloadListActivity;
    }
    /**
     * @Description: 将列表中所有选中的条目放入下载任务队列
     */
    public final void queueSelectedItems() {
        // Appends without clearing, so calling this again before the queue empties adds
        // duplicates. Every index must have a Boolean in checkedStates, or the unboxing throws.
        // Example: rows 0 and 2 checked give [0, 2], which means lessons 1 and 3.
        for (int i = 0; i < activity.items.size(); i++) {
             boolean isChecked = (Boolean) ItemAdapter.checkedStates.get(i);
             if (isChecked) {
                 pendingItems.add(i);
             }
        }
    }
    /**
     * @Description: 下载音频文件消息处理器，注意：队列中的序号从 0 开始，显示和拼接文件名时要加 1
     */
    @Override
    public final synchronized void handleMessage (Message msg) {
        Bundle b = msg.getData();
        if (DownloadThread.isErrorMessage(b)) {                
            // Only the first two consecutive errors advance the queue. The third ends it and starts
            // the count again.
            activity.downloadCounter ++;
            if (activity.downloadCounter < 3) {
                activity.downloadDialog.dismiss();
                Toast.makeText(activity, "下载失败，可能是服务器繁忙，或者您的网络状态不好，请稍后再试", Toast.LENGTH_SHORT).show();
                if (pendingItems != null && pendingItems.size() > 0 ) {
                    // The failed lesson is dropped rather than retried.
                    pendingItems.remove(0);
                    if (pendingItems.size() > 0 && activity.downloading) {
                        activity.downloadDialog.setTitle("正在下载第" + ((Integer) pendingItems.get(0) + 1) + "课的真人发音包...");
                        activity.downloadDialog.setIndeterminate(true);
                        activity.downloadDialog.setCancelable(true);
                        activity.downloadDialog.show();
                        String name = ((Integer) pendingItems.get(0) + 1) + ".mp4";
                        // Each lesson archive is fetched from a per-category folder on the server
                        // and saved under easywordDir followed by wordCategory.
                        String url = "http://203.0.113.10/resources/" + activity.wordCategory + "/" + name;
                        DownloadThread downloadThread = new DownloadThread (activity,
                                activity.downloader, url, name);
								downloadThread.setSavePath(DownloadThread.easywordDir + activity.wordCategory + "/");
								downloadThread.start();
                    } else {
                        // The remaining entries are discarded in two cases: the queue has run out,
                        // or activity.downloading was turned off.
                        pendingItems.clear();
                    }
                }                   
            } else {
                activity.downloadCounter = 0;
                activity.downloadDialog.dismiss();
                Toast.makeText(activity, "下载失败，可能是服务器繁忙，或者您的网络状态不好，请稍后再试", Toast.LENGTH_SHORT).show();
                pendingItems.clear();
            }
        } else if (DownloadThread.isFinishedMessage(b)) {            
           // A success resets the streak, so the three-error limit applies only to consecutive
           // failures.
           activity.downloadCounter = 0;
           String saveDir = DownloadThread.easywordDir + activity.wordCategory + "/";
           // The downloaded .mp4 file is unpacked as a zip archive into the category folder. The
           // archive is then deleted, whether or not unpacking produced audio.
           FileUtil.unzip(saveDir + ((Integer) (pendingItems.get(0)) + 1) + ".mp4", 
					saveDir);         
           File archive = new File (saveDir + ((Integer) (pendingItems.get(0)) + 1) + ".mp4");
           if (archive.exists()) {
               archive.delete();
           }          
           
           // Success is judged by the unpacked audio being present, not by the finished message
           // alone. If the audio is missing, the row and the quota are left untouched, but the
           // queue still advances.
           if (activity.hasLessonAudio((Integer) (pendingItems.get(0)) + 1)) {
               // 确认发音文件已存在，才扣减剩余下载次数
               if (((String) ((Map) activity.items.get((Integer) (pendingItems.get(0)))).get("item_state")).equals("未下载")) {
                   // 剩余下载发音文件的次数减一
                   SharedPreferences settings = activity.getSharedPreferences("setting", Context.MODE_PRIVATE);
                   SharedPreferences.Editor editor = settings.edit();
                   // The quota defaults to 5 when it has never been written, so the first new
                   // lesson stores 4. Only rows still marked 未下载 reduce it, so downloading a
                   // lesson that is already present does not change the count.
                   editor.putInt("OpenMp3Download", settings.getInt("OpenMp3Download", 5) - 1);
                   editor.commit();    
                   Toast.makeText(activity, "第" + ((Integer) (pendingItems.get(0)) + 1) + "课发音文件下载完成", Toast.LENGTH_SHORT)
                                                                                    .show();
               }
               // Unchecks the row and marks it as present, then redraws the list to show the new
               // state.
               ItemAdapter.checkedStates.put((Integer) pendingItems.get(0), false);
               ((Map) (activity.items.get((Integer) pendingItems.get(0)))).put("item_state", "有了");
               activity.listItemAdapter.notifyDataSetChanged();
           }
           activity.downloadDialog.dismiss();
           // The removal must come after every get(0) above, because those calls rely on the head
           // still being the lesson that just finished.
           pendingItems.remove(0);  
           if (pendingItems.size() > 0 && activity.downloading) {
               activity.downloadDialog.setTitle("正在下载第" + ((Integer) pendingItems.get(0) + 1) + "课的真人发音包...");
               activity.downloadDialog.setIndeterminate(true);
               activity.downloadDialog.setCancelable(true);
               activity.downloadDialog.show();
               String name = ((Integer) pendingItems.get(0) + 1) + ".mp4";
               String url = "http://203.0.113.10/resources/" + activity.wordCategory + "/" + name;
               DownloadThread downloadThread = new DownloadThread(activity,
                      activity.downloader, url, name);
					downloadThread.setSavePath(DownloadThread.easywordDir + activity.wordCategory + "/");
					downloadThread.start();
           } else {
               pendingItems.clear();
           }
        }
	}
}
