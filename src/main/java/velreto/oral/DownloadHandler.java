/*
 * Handles Mp3DownloadThread's messages on the looper of the thread that created it and turns them
 * into UI changes. A progress message retitles the dialog, finish marks the lesson downloaded and
 * charges points, and error closes the dialog and shows a toast.
 */
package velreto.oral;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class DownloadHandler extends Handler {
	final OralContentActivity activity;

	public DownloadHandler(OralContentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public synchronized final void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		// Every message is expected to carry the state key, because equals is called on its value.
		if (bundle.getString("velreto.oral_downloadMp3_state").equals(
				"velreto.oral_msg_downloadMp3_error")) {
			activity.downloadDialog.dismiss();
			Toast.makeText(activity,
					"下载失败，可能是由服务器繁忙 或 您的网络状态不好造成的，请稍后再试。", Toast.LENGTH_LONG)
					.show();
		} else if (bundle.getString("velreto.oral_downloadMp3_state").equals(
				"velreto.oral_msg_downloadMp3_finish")) {
			activity.downloading = false;
			// State 1 makes isMp3Ready and the download button treat the MP3 as present from now
			// on.
			activity.item.setState(1);
			activity.downloadDialog.dismiss();
			activity.store.markMp3Downloaded(activity, activity.item.getOrder());
			// 8 points is the same sum that the confirmation check reserves.
			if (activity.autoSave)
				activity.store.consumeHonour(activity, 8);
		} else if (bundle.getString("velreto.oral_downloadMp3_state").equals(
				"velreto.oral_msg_downloadMp3_progress")) {
			activity.downloadDialog.setTitle("正在下载MP3文件。\n已下载了 "
					+ bundle.getString("velreto.oral_downloadMp3_progress")
					+ "K / " + activity.item.getSize());
		}
	}
}
