/*
 * Fetches the images listed for the data screen one by one on a worker thread and hands each
 * result to the activity's imageLoader handler. Each finished download sends downloadFinish with
 * the bytes and the image type. An exception sends downloadFail, and the loop moves on to the next
 * image. Clearing the activity's loading flag ends the whole thread mid-download.
 */
package velreto.funnyList;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import velreto.download.NetworkUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

final class ImageDownloadThread extends Thread {
	final DataContentActivity activity;
	
	private List items = null;
	
	public ImageDownloadThread(DataContentActivity dataContentActivity, List items){
		activity = dataContentActivity;
		this.items = items;
	}
	
	@Override
	public final void run(){
		Looper.prepare();
		
		// A position counter starting at 1; the i-th map must hold its own numbered keys, e.g. the
		// third map is read for img3 and imgType3.
		int i = 1;
		
		for(Map map : (List<Map>)items){
			final String url = (String)map.get("img" + i);
			final String type = (String)map.get("imgType" + i);
			try {
			
				// A fresh client is made for each image, with 16 seconds to connect and up to 100
				// seconds for reads.
				final HttpClient httpClient = new DefaultHttpClient();
			
				final HttpParams httpParameters = httpClient.getParams();
				HttpConnectionParams.setConnectionTimeout(httpParameters, 16000);
				HttpConnectionParams.setSoTimeout(httpParameters, 100000);

				final HttpResponse httpResponse = NetworkUtil.execute(activity, httpClient, url);
							
							
				// A non-200 reply or a null entity sends nothing and moves on.
				if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
								
					final HttpEntity httpEntity = httpResponse.getEntity();
				
					if (httpEntity != null) {
				
						final InputStream inputStream = httpEntity.getContent();
					
						final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
					
						int count = -1;
					
						final byte[] buffer = new byte[1024];
					
						while((count = inputStream.read(buffer)) != -1){
					
							// Checked once per 1024-byte chunk; returning here also skips every
							// remaining image.
							if(activity.loading == false)
								return;
							outputStream.write(buffer, 0, count);
						}
			
						outputStream.close();
			
						inputStream.close();
				
						final Message message = new Message();
				
        
						final Bundle data = new Bundle();

						data.putString("msg", "downloadFinish");
						data.putByteArray("imageData", outputStream.toByteArray());
						data.putString("imageType", type);
						
						message.setData(data);
	        
						activity.imageLoader.sendMessage(message);
	        
					} 
			
				}
              
			} catch (Exception e) {
				e.printStackTrace();
        
				final Message message = new Message();
        
				final Bundle data = new Bundle();
        
				data.putString("msg", "downloadFail");
        
				message.setData(data);
        
				activity.imageLoader.sendMessage(message);
			}
          
			// Incremented after the try, so the keys stay aligned even when an image fails.
			i++;
		}          
	}

}
