/*
 * Shows a dialog whose confirm button (OpenReadConfirmListener) appears only when the points
 * manager's honour is high enough; otherwise it shows the not-enough message. Cancel always uses
 * OpenReadCancelListener.
 */
package velreto.funnyList;

import android.app.AlertDialog;
import android.view.View;

import velreto.oral.R;

final class ReadPromptListener implements View.OnClickListener
{
	final RecommendActivity activity;

	ReadPromptListener(RecommendActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// Passes for an honour of 172 or more, e.g. 172 - 2 - 170 = 0.
		if (activity.pointsManager.getHonour(activity) - 2 - 170 >= 0)
		{
			builder.setMessage(R.string.r_OpenReadMsg);
			builder.setPositiveButton(R.string.r_OpenConform, new OpenReadConfirmListener(this));
		}
		else
		{
			builder.setMessage(R.string.r_OpenRead_Not_Enough);
		}
		builder.setNegativeButton(R.string.cancle, new OpenReadCancelListener(this));
		builder.create().show();
	}
}
