/*
 * Copies each rating change into FreebackActivity.rating, which FeedbackSubmitListener sends and
 * compares with 4.4.
 */
package velreto.funnyList;

import android.widget.RatingBar;

final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener
{
	final FreebackActivity activity;

	RatingChangeListener(FreebackActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser)
	{
		activity.rating = rating;
	}
}
