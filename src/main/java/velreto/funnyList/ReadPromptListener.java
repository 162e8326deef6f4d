package velreto.funnyList;

import android.app.AlertDialog;
import android.view.View;

import velreto.oral.R;

final class ReadPromptListener implements View.OnClickListener
{
	final RecommendActivity activity;

	ReadPromptListener(RecommendActivity paramOralActivity)
	{
		activity = paramOralActivity;
	}

	@Override
	public final void onClick(View paramView)
	{
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(activity);
		// The confirm button appears only when points are at least 172 (2 + 170). Otherwise only
		// the shortage message and cancel show.
		if (activity.pointsManager.getHonour(activity) - 2 - 170 >= 0)
		{
			localBuilder.setMessage(R.string.r_OpenReadMsg);
			localBuilder.setPositiveButton(R.string.r_OpenConform, new OpenReadConfirmListener(this));
		}
		else
		{
			localBuilder.setMessage(R.string.r_OpenRead_Not_Enough);
		}
		localBuilder.setNegativeButton(R.string.cancle, new OpenReadCancelListener(this));
		localBuilder.create().show();
	}
}
