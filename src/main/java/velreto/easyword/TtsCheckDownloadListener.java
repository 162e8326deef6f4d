/*
 * On click the dialog is dismissed first. Then an intent carrying only the install-voice-data
 * action is started from the LocalDictActivity given at construction.
 */
package velreto.easyword;

import android.content.DialogInterface;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

/**
 * Download button of the voice-data dialog: closes it and asks the TTS engine to install its
 * voice data.
 */
final class TtsCheckDownloadListener implements DialogInterface.OnClickListener {
	final LocalDictActivity activity;

	TtsCheckDownloadListener(LocalDictActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// With no component set, the system picks whichever installed engine handles that action.
		Intent intent = new Intent();
		intent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
		activity.startActivity(intent);
	}
}
