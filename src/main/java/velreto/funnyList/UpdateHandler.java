/*
 * Applies worker-thread results to UpdateActivity's views on the handler's thread, keyed by the
 * msg string that DownloadThread and ParseArticlesThread put in the Bundle. update_info shows the
 * fetched notes, and update_package starts parsing. noUpdatePackage and downloadError close the
 * progress dialog with a message, and updateFinish closes it after a successful store.
 */
package velreto.funnyList;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import velreto.oral.R;

final class UpdateHandler extends Handler {
	
	final UpdateActivity activity;

	public UpdateHandler(UpdateActivity updateActivity){
		activity = updateActivity;
	}
	
	@Override
	public final synchronized void handleMessage(Message msg){
		final Bundle data = msg.getData();
        
        if(data.getString("velreto.funnyList.msg").equals("velreto.funnyList.update_info")){
        	
        	final byte[] fileData = data.getByteArray("velreto.funnyList.data");

        	// Strips carriage returns so CRLF text shows without stray characters; the bytes are
        	// decoded with the platform charset.
        	activity.infoView.setText(new String(fileData).replaceAll("\r", ""));
        
        	// The update button is made clickable once the notes have arrived.
        	activity.updateButton.setClickable(true);
        	        	
        	activity.progressDialog.dismiss();
        	
        }else if(data.getString("velreto.funnyList.msg").equals("velreto.funnyList.update_package")){
        
        	activity.progressDialog.setTitle(R.string.updateTitle);
        	
        	// Kept non-cancelable while parsing runs; ParseArticlesThread turns this back on if
        	// storing fails.
        	activity.progressDialog.setCancelable(false);
        	        
        	activity.progressDialog.setIndeterminate(false);	//显示进度条
        	
        	// Runs on this thread before the parser starts, so this delete is outside the parser's
        	// transaction.
        	activity.database.deleteArticles(activity, 15);
    	    
        	new ParseArticlesThread(activity, data.getByteArray("velreto.funnyList.data")).start();
        	
        } else if (data.getString("velreto.funnyList.msg").equals("velreto.funnyList.noUpdatePackage")){
        
        	activity.progressDialog.dismiss();
        	
        	activity.infoView.setText(R.string.noUpdatePackage);
        	
        } else if(data.getString("velreto.funnyList.msg").equals("velreto.funnyList.downloadError")){
        
        	activity.progressDialog.dismiss();
        	
        	activity.infoView.setText(R.string.downloadError);
        	
        } else if(data.getString("velreto.funnyList.msg").equals("velreto.funnyList.updateFinish")){
        
        	activity.updateButton.setClickable(false);
        	
        	activity.progressDialog.setCancelable(true);
        	
        	activity.progressDialog.setIndeterminate(true);
        	
        	activity.progressDialog.dismiss();
        	
        	// Puts the finished notice above the notes already shown.
        	activity.infoView.setText(activity.getString(R.string.updateFinished) + "\n\n" + activity.infoView.getText().toString());
		
        }  
	}
}
