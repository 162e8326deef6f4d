/*
 * Built with the ReadPromptListener that showed the prompt; a click dismisses the prompt and
 * leaves points and reading unchanged.
 */
package velreto.funnyList;

import android.content.DialogInterface;

/**
 * Cancel button of the open-reading prompt: only closes it.
 */
final class OpenReadCancelListener implements DialogInterface.OnClickListener
{
	final ReadPromptListener promptListener;

	OpenReadCancelListener(ReadPromptListener promptListener)
	{
		this.promptListener = promptListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
