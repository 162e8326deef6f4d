package velreto.funnyList;

import android.widget.RatingBar;

final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener
{
	final FreebackActivity activity;

	RatingChangeListener(FreebackActivity paramFreebackActivity)
	{
		activity = paramFreebackActivity;
	}

	/**
	 * Stores each new rating, whether or not it came from the user.
	 */
	@Override
	public final void onRatingChanged(RatingBar paramRatingBar, float paramFloat, boolean paramBoolean)
	{
		activity.rating = paramFloat;
	}
}
