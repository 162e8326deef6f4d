/*
 * Phone state listener that pauses the AudioPlayer singleton when a call rings or is answered, and
 * records that in ui.audioPaused, so the play button's next tap resumes playback.
 */
package velreto.rss.activity;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import velreto.download.AudioPlayer;

/**
 * Pauses the page's audio when a call rings or is answered; the play button resumes it.
 */
final class PhoneCallListener extends PhoneStateListener
{
	final RssPageUI ui;
	
	PhoneCallListener(RssPageUI ui)
	{
		this.ui = ui;
	}
	
	@Override
	public void onCallStateChanged(int state, String incomingNumber)
	{
		super.onCallStateChanged(state, incomingNumber);
		switch(state)
		{
		case TelephonyManager.CALL_STATE_RINGING:
		case TelephonyManager.CALL_STATE_OFFHOOK:
			// The flag check stops it from pausing a second time. The idle state falls through the
			// switch, so audio is not resumed when the call ends.
			if(!ui.audioPaused)
			{
				AudioPlayer.getInstance().pause();
				ui.audioPaused = true;
			}
			break;
		}
	}
}
