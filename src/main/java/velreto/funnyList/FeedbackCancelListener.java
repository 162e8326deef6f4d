/*
 * Leave button of the thank-you dialog shown after feedback is sent; it closes the dialog and
 * finishes the feedback activity reached through the submit listener.
 */
package velreto.funnyList;

import android.content.DialogInterface;

final class FeedbackCancelListener implements DialogInterface.OnClickListener
{
	final FeedbackSubmitListener submitListener;

	FeedbackCancelListener(FeedbackSubmitListener submitListener)
	{
		this.submitListener = submitListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		submitListener.activity.finish();
	}
}
