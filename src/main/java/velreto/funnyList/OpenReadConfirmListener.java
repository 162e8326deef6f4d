/*
 * Reaches RecommendActivity through the prompt listener it was built with, spends the points,
 * refreshes the shown total and closes the prompt.
 */
package velreto.funnyList;

import android.content.DialogInterface;
import android.widget.Toast;

import velreto.oral.R;

/**
 * Confirm button of the open-reading prompt: takes 170 points and, when they were there, opens
 * reading (no more points are taken while reading articles).
 */
final class OpenReadConfirmListener implements DialogInterface.OnClickListener
{
	final ReadPromptListener promptListener;

	OpenReadConfirmListener(ReadPromptListener promptListener)
	{
		this.promptListener = promptListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		RecommendActivity activity = promptListener.activity;
		// consumeHonour takes nothing and answers false when fewer than 2 points would be left.
		if (activity.pointsManager.consumeHonour(activity, 170))
		{
			// Reading is opened only after the points were actually taken.
			activity.pointsManager.setRemoveAdLevel(activity);
			Toast.makeText(activity, R.string.recommend_open_read_done, Toast.LENGTH_LONG).show();
		}
		else
		{
			Toast.makeText(activity, R.string.r_OpenRead_Not_Enough, Toast.LENGTH_LONG).show();
		}
		// Example: 172 points leave 2 and succeed; 171 would leave 1, so nothing is taken and 171
		// is shown again.
		activity.showHonour();
		dialog.dismiss();
	}
}
