/*
 * Carries out the next and repeat commands that AutoPlayThread posts. Each command moves or
 * re-shows a word on AllWordsActivity, and plays audio if the sound box is checked. It stops
 * auto-play when no word is left.
 */
package velreto.easyword;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class PlayControlHandler extends Handler {
    final AllWordsActivity activity;

    public PlayControlHandler(AllWordsActivity activity) {
        this.activity = activity;
    }

    /**
     * moveWordBy(1) moves to the next word and moveWordBy(0) shows the current word again. A false
     * result clears autoPlaying, which also ends the thread's loop. Any other command value is
     * ignored.
     */
    public final synchronized void handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        // Every message must carry the "velreto.cet4.msg" key. A missing key makes getString return
        // null.
        if (bundle.getString("velreto.cet4.msg").equals("velreto.cet4.next")) {
            if (!this.activity.moveWordBy(1)) {
                this.activity.autoPlaying = false;
                this.activity.enableControls();
            } else if(this.activity.autoSoundCheck.isChecked()) {
            	this.activity.playAudio();
            }
        } else if (bundle.getString("velreto.cet4.msg").equals("velreto.cet4.repeat")) {
        	if (!this.activity.moveWordBy(0)) {
	            this.activity.autoPlaying = false;
	            this.activity.enableControls();
	        } else if(this.activity.autoSoundCheck.isChecked()) {
            	this.activity.playAudio();
            }
        }
    }
}
