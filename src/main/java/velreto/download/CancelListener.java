/*
 * Links a dialog button to the ProgressHandler given at construction; which dialog or button fired
 * is ignored, and every click calls notifyStopped.
 */
package velreto.download;

import android.content.DialogInterface;

/**
 * The cancel button of ProgressHandler's dialog: tells the handler the work stopped.
 */
final class CancelListener implements DialogInterface.OnClickListener
{
	private final ProgressHandler handler;

	CancelListener(ProgressHandler handler)
	{
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		handler.notifyStopped();
	}
}
