package velreto.funnyList;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import velreto.funnyList.config.AppInfo;

final class MarketOpenListener implements DialogInterface.OnClickListener
{
	final FeedbackSubmitListener submitListener;

	MarketOpenListener(FeedbackSubmitListener paramFeedbackSubmitListener)
	{
		submitListener = paramFeedbackSubmitListener;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		// A failure to open the market link is only logged. The dialog is still dismissed and the
		// feedback activity finished either way.
		try
		{
			Uri localUri = Uri.parse(AppInfo.getMarketUrl());
			Intent localIntent = new Intent(Intent.ACTION_VIEW, localUri);
			submitListener.activity.startActivity(localIntent);
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
		paramDialogInterface.dismiss();
		submitListener.activity.finish();
	}
}
