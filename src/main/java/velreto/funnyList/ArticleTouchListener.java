/*
 * Routes every touch on an article view into the activity's gesture detector.
 */
package velreto.funnyList;

import android.view.MotionEvent;
import android.view.View;

final class ArticleTouchListener implements View.OnTouchListener {
	final ArticleContentActivity activity;
	
	ArticleTouchListener(ArticleContentActivity articleContentActivity){
		activity = articleContentActivity;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// The event counts as consumed only when the detector reports that it handled it.
		return activity.gestureDetector.onTouchEvent(event);
	}

}
