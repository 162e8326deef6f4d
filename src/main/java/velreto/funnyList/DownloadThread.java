/*
 * Downloads a gzip-compressed file for UpdateActivity on its own thread and reports to the
 * activity's handler with a Bundle message. A successful body is unpacked in memory and sent with
 * the bytes under the caller's message key. A non-200 reply sends noUpdatePackage, and any
 * exception sends downloadError. The loop stops silently when the activity clears isDownloading.
 */
package velreto.funnyList;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import velreto.download.NetworkUtil;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

final class DownloadThread extends Thread {
	final UpdateActivity activity;
	/**
	 * The constructor replaces these defaults; url is the full request address, and messageKey
	 * tells UpdateHandler how to treat the bytes.
	 */
	private String url = "";
	private String messageKey = "";
	
	public DownloadThread(UpdateActivity updateActivity, String url, String messageKey){
		activity = updateActivity;
		
		this.url = url;
		this.messageKey = messageKey;
	}
	
	@Override
	public final void run(){
		// Prepares a Looper for this worker thread; loop() is never called, so no messages are
		// processed here.
		Looper.prepare();
		
		try {
			
			final HttpClient httpClient = new DefaultHttpClient();
			
			final HttpParams httpParameters = httpClient.getParams(); //设置连接超时、数据读取超时
			HttpConnectionParams.setConnectionTimeout(httpParameters, 16000);
			// The connection wait is 16 seconds, and a read may stall for up to 150 seconds.
			HttpConnectionParams.setSoTimeout(httpParameters, 150000);
				

			final   HttpResponse httpResponse = NetworkUtil.execute(activity, httpClient, url);
							
							
			if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
								
				final HttpEntity httpEntity = httpResponse.getEntity();
				
					// With a 200 reply but no entity, no message is sent at all.
					if (httpEntity != null) {
				
						// The body must be gzip data; anything else makes the stream throw, which
						// ends in downloadError.
						final GZIPInputStream inputStream = new GZIPInputStream(httpEntity.getContent());
					
						final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
					
						int count = -1;
					
						final byte[] buffer = new byte[4096];
					
						while((count = inputStream.read(buffer)) != -1){
					
						// Checked once per 4096-byte chunk. A cancel returns without sending any
						// message, so the handler hears nothing.
						if(activity.isDownloading == false)
							return;
						
									outputStream.write(buffer, 0, count);
						}
			
					outputStream.close();
			
					inputStream.close();
				
					final Message message = new Message();
				
					final Bundle data = new Bundle();

					data.putString("velreto.funnyList.msg", messageKey);
		        
	        
					data.putByteArray("velreto.funnyList.data", outputStream.toByteArray());
	        
					message.setData(data);
	        
					activity.handler.sendMessage(message);
	        
					return;
					}
				}
			
			else {
				final Message message = new Message();
				
	        	final Bundle data = new Bundle();

	        	data.putString("velreto.funnyList.msg", "velreto.funnyList.noUpdatePackage");
	        
				message.setData(data);
	        
				activity.handler.sendMessage(message);
			
			}
			
		} catch (Exception e) {
				e.printStackTrace();
				
				final Message message = new Message();
	        
				final Bundle data = new Bundle();
	        
				data.putString("velreto.funnyList.msg", "velreto.funnyList.downloadError");
	        
				message.setData(data);
        
				activity.handler.sendMessage(message);
		}
        
		return;
        
	}
}
