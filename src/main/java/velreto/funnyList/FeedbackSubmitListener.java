/*
 * Sends the feedback text and rating through a FeedbackPoster, then shows a thank-you dialog. A
 * rating above 4.4 adds a button handled by MarketOpenListener. The leave button always goes to
 * FeedbackCancelListener; both buttons end by finishing the activity.
 */
package velreto.funnyList;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import velreto.download.FeedbackPoster;
import velreto.download.NetworkUtil;
import velreto.oral.R;
import velreto.funnyList.config.AppInfo;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class FeedbackSubmitListener implements View.OnClickListener
{
	final FreebackActivity activity;

	FeedbackSubmitListener(FreebackActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		// With no network nothing is sent and no dialog opens.
		if( !NetworkUtil.isNetworkAvailable(activity) )
		{
			Toast.makeText(activity, R.string.networkFail, Toast.LENGTH_LONG).show();
			return;
		}
		List pairs = new ArrayList();
		// The text is prefixed with the app name and URL-encoded before it becomes the "freeback"
		// field.
		pairs.add(new BasicNameValuePair("freeback",
			URLEncoder.encode(AppInfo.getInstance().getAppName() + ": " + activity.feedbackEdit.getText().toString())));
		pairs.add(new BasicNameValuePair("rating", String.valueOf(activity.rating)));
		new FeedbackPoster(activity, "http://www.app.example/servlet/Freeback", pairs).start();
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("非常感谢您的宝贵意见，您的支持，是我们前进的动力。");
		// 4.5 or 5.0 passes and 4.0 does not, so only top ratings get the rate button; the second
		// message replaces the first.
		if (activity.rating > 4.4D)
		{
			builder.setMessage("\t感谢您的宝贵意见，您的支持，是我们前进的动力。\n\t有空请帮忙到市场上给个好评。");
			builder.setPositiveButton("去评分", new MarketOpenListener(this));
		}
		builder.setNegativeButton("离开", new FeedbackCancelListener(this));
		builder.create().show();
	}
}
