/*
 * Close button for the data screen; it frees the activity's resources through a static helper
 * before finishing the activity.
 */
package velreto.funnyList;

import android.view.View;

final class DataCloseListener implements View.OnClickListener {
	final DataContentActivity activity;
	
	DataCloseListener(DataContentActivity dataContentActivity){
		activity = dataContentActivity;
	}
	
	@Override
	public final void onClick(View v) {
		DataContentActivity.releaseResources(activity);

		activity.finish();
	}

}
