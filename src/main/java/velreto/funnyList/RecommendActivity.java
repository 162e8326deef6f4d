/*
 * onCreate sets the layout, opens WordDatabase as pointsManager and hands the open-read button to
 * ReadPromptListener. onResume and OpenReadConfirmListener refresh the total through showHonour,
 * and onDestroy closes the database.
 */
package velreto.funnyList;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import velreto.database.WordDatabase;
import velreto.oral.R;

/**
 * The points screen: shows the user's points (honour) and offers to open reading, which stops
 * the points being taken while reading articles.
 */
public class RecommendActivity extends Activity {

	private TextView pointsView = null;
	private Button openReadButton = null;

	/**
	 * Package-visible so the prompt's listeners can spend points and open reading through it;
	 * created in onCreate, closed in onDestroy.
	 */
	WordDatabase pointsManager = null;

	/**
	 * Shows the points as they are stored now.
	 */
	final void showHonour() {
		// The label string and the stored number are joined directly.
		this.pointsView.setText(getString(R.string.recommend_points)
				+ this.pointsManager.getHonour(this));
	}

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		this.setContentView(R.layout.recommend);

		this.pointsManager = new WordDatabase();

		this.pointsView = (TextView) this.findViewById(R.id.recommend_points);
		this.openReadButton = (Button) this.findViewById(R.id.recommend_open_read);
		this.openReadButton.setOnClickListener(new ReadPromptListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Points may have changed on another screen.
		showHonour();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.pointsManager.closeAll();
	}
}
