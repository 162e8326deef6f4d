/*
 * Checks an entered code against the server on a background thread, started by CodeSubmitListener
 * after it has shown the check dialog. A 200 reply activates the code when it starts with a digit.
 * Any other status shows the code error, and the dialog is closed in every case.
 */
package velreto.funnyList;

import velreto.download.NetworkUtil;

import java.io.IOException;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

final class CodeCheckThread extends Thread {
	final CodeSubmitListener owner;
	
	CodeCheckThread(CodeSubmitListener owner){
		this.owner = owner;
	}
	
	@Override
	public final void run(){
		final HttpClient httpClient = new DefaultHttpClient();  

		final HttpParams httpParameters = httpClient.getParams();
		// Both the connect wait and the read wait are capped at 8 seconds.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 8000);
		HttpConnectionParams.setSoTimeout(httpParameters, 8000);
		
		final String code = owner.activity.codeInput.getText().toString().trim();
		
		try{

			if(NetworkUtil.execute(owner.activity, httpClient, "http://www.app-server.example/setting/" + code).getStatusLine().getStatusCode() == 200){
				if(owner.activity == null)
            			return;
            
            		// The submit listener has already required at least three characters, so
            		// charAt(0) exists; e.g. "5AB" activates, while "AB5" does nothing.
            		if((code.charAt(0) <= '9') && (code.charAt(0) >= '0'))
            			owner.activity.activateCode(owner.activity.messageHandler, code);
			} else{
				owner.activity.showCodeError(owner.activity.messageHandler);
			}
		} catch(IOException e){
			e.printStackTrace();
		} finally{
			// Runs after success, error status or IOException, so the dialog opened by the submit
			// listener is always cancelled.
			owner.activity.checkDialog.cancel();
		}
	}
}
