/*
 * Rate button of the thank-you dialog: it opens AppInfo's market URL with an ACTION_VIEW intent,
 * then closes the dialog and finishes the activity.
 */
package velreto.funnyList;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import velreto.funnyList.config.AppInfo;

final class MarketOpenListener implements DialogInterface.OnClickListener
{
	final FeedbackSubmitListener submitListener;

	MarketOpenListener(FeedbackSubmitListener submitListener)
	{
		this.submitListener = submitListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// Exceptions, such as no app for the URI, are only logged, so the dialog still closes.
		try
		{
			Uri uri = Uri.parse(AppInfo.getMarketUrl());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			submitListener.activity.startActivity(intent);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		dialog.dismiss();
		submitListener.activity.finish();
	}
}
