package velreto.funnyList;

import android.content.DialogInterface;

/**
 * Cancel button of the open-reading prompt: only closes it.
 */
final class OpenReadCancelListener implements DialogInterface.OnClickListener
{
	final ReadPromptListener promptListener;

	OpenReadCancelListener(ReadPromptListener paramReadPromptListener)
	{
		promptListener = paramReadPromptListener;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		paramDialogInterface.dismiss();
	}
}
