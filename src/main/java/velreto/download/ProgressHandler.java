/*
 * Handler that turns what-codes 1 and 2 into onStarted and onStopped calls on a listener, and
 * manages one reusable indeterminate progress dialog that is dismissed after any handled message.
 */
package velreto.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

public final class ProgressHandler extends Handler{
	Context context;
	ProgressDialog dialog;
	ProgressListener listener;
	public ProgressHandler(Context context,ProgressListener listener) {
		this.context =context;
	    this.listener = listener;
	}
	@Override
	public final synchronized void handleMessage(Message message){
		if(message.what==1) listener.onStarted();
		else if(message.what==2) listener.onStopped();
		if(dialog!=null && dialog.isShowing())
			dialog.dismiss();
	}
	/**
	 * Posting through the handler lets any thread trigger the listener, which then runs on the
	 * handler's looper thread.
	 */
	public final void notifyStarted(){
		sendEmptyMessage(1);
	}
	public final void notifyStopped(){
		sendEmptyMessage(2);
	}
	/**
	 * The first call creates the dialog; later calls only retitle it and show it again if it is
	 * hidden.
	 */
	public final void showDialog(String title,String message){
		if(dialog!=null){	
			dialog.setTitle(title);
			dialog.setMessage(message);
			if(!dialog.isShowing())
				dialog.show();
		}else {
			dialog = new ProgressDialog(context);
			dialog.setButton("cancel", new CancelListener(this));
			dialog.setTitle(title);
			dialog.setMessage(message);
			dialog.setIndeterminate(true);
			dialog.setCancelable(true);
			dialog.show();
		}
	}
}
