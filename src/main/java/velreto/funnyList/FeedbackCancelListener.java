package velreto.funnyList;

import android.content.DialogInterface;

final class FeedbackCancelListener implements DialogInterface.OnClickListener
{
	final FeedbackSubmitListener submitListener;

	FeedbackCancelListener(FeedbackSubmitListener paramFeedbackSubmitListener)
	{
		submitListener = paramFeedbackSubmitListener;
	}

	/**
	 * Leaving closes both the thank-you dialog and the feedback activity.
	 */
	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		paramDialogInterface.dismiss();
		submitListener.activity.finish();
	}
}
