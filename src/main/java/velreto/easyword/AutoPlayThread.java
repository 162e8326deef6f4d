package velreto.easyword;

import android.os.Bundle;
import android.os.Message;

/**
 * Sends a next or repeat message to the activity's handler every millis milliseconds while
 * autoPlaying stays true. It never changes views itself.
 */
final class AutoPlayThread extends Thread {
    final AllWordsActivity activity;
    /**
     * Default of 1800 ms, always replaced by the constructor argument.
     */
    long millis = 1800L;
	boolean repeat = false;

    public AutoPlayThread(AllWordsActivity activity, long millis) {
        this.activity = activity;
        this.millis = millis;
    }

    public final void run() {
        // The activity sets the flag before starting the thread; the loop runs until it is cleared.
        while (this.activity.autoPlaying) {
        	Message msg = new Message();
            Bundle data = new Bundle();
            
            String operate = "";
            if (this.activity.repeatSound) {
            	// alternate between repeating the current word and moving on
            	if(repeat) {
            		operate = "velreto.cet4.repeat";
            	} else {
            		operate = "velreto.cet4.next";
            	}
            	// With repeat on, messages alternate next, repeat, next, repeat, so each word is
            	// shown twice.
            	repeat = !repeat;
            } else {
            	operate = "velreto.cet4.next";
            }
            
            data.putString("velreto.cet4.msg", operate);
            msg.setData(data);
            this.activity.playHandler.sendMessage(msg);
            try {
                Thread.sleep(this.millis);
            } catch (InterruptedException e) {
                // An interrupt is only logged. The loop continues while the flag holds.
                e.printStackTrace();
            }
        }
    }
    
}
