/*
 * Collects written feedback and a star rating. rating starts from the bar's initial value, and
 * RatingChangeListener, registered with this activity, is called on later changes;
 * FeedbackSubmitListener handles the submit button. A WordDatabase helper is created in onCreate
 * and closed in onDestroy.
 */
package velreto.funnyList;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.b.a.a;

import velreto.database.WordDatabase;
import velreto.oral.R;

public class FreebackActivity extends Activity {

	private Button submitButton = null;
	EditText feedbackEdit = null;
	private RatingBar ratingBar = null;
	float rating;

	WordDatabase database = null;

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		this.setContentView(R.layout.feedback);

		this.database = new WordDatabase();

		this.submitButton = (Button) this.findViewById(R.id.button_submit);

		this.feedbackEdit = (EditText) this.findViewById(R.id.feedback_edit);
		this.ratingBar = (RatingBar) this.findViewById(R.id.rating_bar);
		this.ratingBar
				.setOnRatingBarChangeListener(new RatingChangeListener(this));
		// Copies the starting rating so a submit without any change still has a value.
		this.rating = this.ratingBar.getRating();

		this.submitButton.setOnClickListener(new FeedbackSubmitListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the helper created in onCreate.
		this.database.closeAll();
	}

	@Override
	protected void onPause() {
		super.onPause();
		a.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		a.b(this);
	}
}
