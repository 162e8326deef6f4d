/*
 * A GestureDetector listener tied to one ArticleContentActivity, in which only onFling acts.
 */
package velreto.funnyList;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns flings on the article screen into article navigation: right to left shows the next
 * article, any other fling the previous one. All other gestures return false or do nothing.
 */
final class ArticleFlingListener implements GestureDetector.OnGestureListener {
	final ArticleContentActivity activity;

	ArticleFlingListener(ArticleContentActivity articleContentActivity) {
		activity = articleContentActivity;
	}

	public final boolean onDown(MotionEvent e) {
		return false;
	}

	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// rawX shrinking from down to up means the finger moved left. For example, 300 to 100
		// gives 200 > 0 and shows the next article; equal x gives 0 and shows the previous one.
		if (e1.getRawX() - e2.getRawX() > 0.0F) {
			activity.showNextArticle();
		} else {
			activity.showLastArticle();
		}
		// Returns false whether or not the article changed.
		return false;
	}

	public final void onLongPress(MotionEvent e) {
	}

	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public final void onShowPress(MotionEvent e) {
	}

	public final boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
