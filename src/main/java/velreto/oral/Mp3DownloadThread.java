/*
 * Worker thread that downloads one MP3 over HTTP into OralItem.appDir while the activity's
 * downloading flag stays set. It reports to the activity's DownloadHandler with messages whose
 * state value is progress, finish or error. The progress value is kilobytes read so far. A cancel
 * leaves no file behind, and any exception deletes the partial file and sends error.
 */
package velreto.oral;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import velreto.download.NetworkUtil;

final class Mp3DownloadThread extends Thread {
	final OralContentActivity activity;
	private String url, fileName;

	public Mp3DownloadThread(OralContentActivity activity, String url,
			String fileName) {
		super();
		this.activity = activity;
		this.url = url;
		this.fileName = fileName;
	}

	@Override
	public final void run() {
		Looper.prepare();
		try {
			// If a cancel happens before this check, the download is skipped entirely and no
			// message is sent.
			if (activity.downloading) {
				// throws on a malformed address
				new URL(url);

				HttpURLConnection httpConnection = NetworkUtil.openConnection(
						activity, url);
				InputStream inputStream = httpConnection.getInputStream();
				// The folder is created first so createNewFile has a parent. An existing file is
				// kept, and the stream then overwrites it.
				File file = new File(OralItem.appDir);
				file.mkdirs();
				file = new File(OralItem.appDir + fileName);
				file.createNewFile();
				OutputStream outputStream = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				int count = 0;
				int downloadedBytes = 0;
				// Stops at end of stream or when a cancel clears downloading. A cancelled download's
				// file is deleted below.
				while ((count = inputStream.read(buffer)) != -1
						&& activity.downloading) {
					outputStream.write(buffer, 0, count);
					downloadedBytes += count;
					// With full 8192-byte reads, the first count whose remainder by 100 is below
					// 25 is 81920 (remainder 20). It is reported as 80 K.
					if (downloadedBytes % 100 < 25) {
						Message message = new Message();
						Bundle bundle = new Bundle();
						bundle.putString(
								"velreto.oral_downloadMp3_state",
								"velreto.oral_msg_downloadMp3_progress");
						bundle.putString(
								"velreto.oral_downloadMp3_progress",
								String.valueOf(downloadedBytes / 1024));
						message.setData(bundle);
						activity.downloadHandler.sendMessage(message);
					}
				}
				outputStream.flush();
				inputStream.close();
				outputStream.close();
				httpConnection.disconnect();
				// The finish message is queued before the flag is cleared here; the handler clears
				// the flag again on the UI thread.
				if (activity.downloading) {
					Message message = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("velreto.oral_downloadMp3_state",
							"velreto.oral_msg_downloadMp3_finish");
					message.setData(bundle);
					activity.downloadHandler.sendMessage(message);
					activity.downloading = false;
				} else
					file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// an incomplete file would pass for a downloaded one
			new File(OralItem.appDir + fileName).delete();
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("velreto.oral_downloadMp3_state",
					"velreto.oral_msg_downloadMp3_error");
			message.setData(bundle);
			activity.downloadHandler.sendMessage(message);
		}
	}
}
