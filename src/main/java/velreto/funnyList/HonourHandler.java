/*
 * Credits honour points for an activated code on the handler's thread. A getHonourOK message
 * carries the code, and each code is credited once per install, tracked in the private "setting"
 * preferences. A getHonourERR message only shows an error toast.
 */
package velreto.funnyList;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import velreto.database.WordDatabase;
import velreto.oral.R;

final class HonourHandler extends Handler {
	final ViewPageActivity activity;
	
	HonourHandler(ViewPageActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final synchronized void handleMessage(Message msg) {
		final Bundle data = msg.getData(); 
        
        final String message = data.getString("velreto.ViewPageActivity");
        
        if("velreto.ViewPageActivity.msg.getHonourOK".equals(message)){
        	final String code = data.getString("velreto.ViewPageActivity.msg.getHonourCode");
        	// A null or empty code is ignored without any toast.
        	if(code == null || code.length() == 0)
        		return;
        	// Mode 0 is MODE_PRIVATE.
        	final SharedPreferences settings = activity.getSharedPreferences("setting", 0);
        	if(settings.contains("activity_code:" + code)){
        		Toast.makeText(activity, R.string.code_useOnlyOnce, Toast.LENGTH_SHORT).show();
        	} else {
        		final SharedPreferences.Editor editor = settings.edit();
        		editor.putBoolean("activity_code:" + code, true);
        		// commit writes synchronously, so the code is marked as used before any points are
        		// added.
        		editor.commit();
        		final WordDatabase dataBase = new WordDatabase();
        		// The first digit times 100; e.g. code "7K2" adds 700 points to the stored total.
        		final int honourNum = (code.charAt(0) - '0') * 100;
        		dataBase.setHonour(activity, dataBase.getHonour(activity) + honourNum);
        		// The database instance is created for this one update and closed right after it.
        		dataBase.closeAll();
        		Toast.makeText(activity, activity.getString(R.string.code_getHonourOk) + honourNum, Toast.LENGTH_LONG).show();
        	}
        }else if("velreto.ViewPageActivity.msg.getHonourERR".equals(message)){
        	Toast.makeText(activity, R.string.code_getHonourErr, Toast.LENGTH_SHORT).show();
        }
	}

}
