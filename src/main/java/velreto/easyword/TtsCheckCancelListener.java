/*
 * A click dismisses the dialog it came from; nothing else on the dictionary screen changes.
 */
package velreto.easyword;

import android.content.DialogInterface;

/**
 * Cancel button of the voice-data dialog: only closes it.
 */
final class TtsCheckCancelListener implements DialogInterface.OnClickListener {
	final LocalDictActivity activity;

	TtsCheckCancelListener(LocalDictActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
