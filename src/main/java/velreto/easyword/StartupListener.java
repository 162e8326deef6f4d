/*
 * Holds the screen it was built for and finishes it on any broadcast it receives; the intent's
 * contents are not read.
 */
package velreto.easyword;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver every dictionary screen registers for DICT_ACTION: on it, the screen finishes.
 */
final class StartupListener extends BroadcastReceiver {
	final DictBaseActivity activity;

	StartupListener(DictBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
