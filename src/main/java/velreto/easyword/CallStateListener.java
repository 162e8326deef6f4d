/*
 * Ends auto-play on AllWordsActivity when the phone rings or a call is picked up. Clearing
 * autoPlaying makes the AutoPlayThread loop exit once its current sleep ends.
 */
package velreto.easyword;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import velreto.oral.R;

final class CallStateListener extends PhoneStateListener {
    final AllWordsActivity activity;

    CallStateListener(AllWordsActivity activity) {
        this.activity = activity;
    }

    public final void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
            case TelephonyManager.CALL_STATE_OFFHOOK:
                // If auto-play is already off, the call changes nothing. The idle state is
                // ignored, so playback does not resume after the call.
                if (!this.activity.autoPlaying) {
                    break;
                }
                this.activity.autoPlayButton.setText(this.activity.getString(R.string.allwords_autoPlay));
                this.activity.enableControls();
                this.activity.autoPlaying = false;
                break;
        }
    }
}
