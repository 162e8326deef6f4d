/*
 * Turns a fling on AllWordsActivity into word navigation: a left swipe goes to the next word and
 * anything else goes back. All other gestures are ignored.
 */
package velreto.easyword;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class SwipeGestureListener implements GestureDetector.OnGestureListener {
    final AllWordsActivity activity;

    SwipeGestureListener(AllWordsActivity activity) {
        this.activity = activity;
    }

    /**
     * Returning false from onDown also leaves later gesture events to other handlers. Whether a
     * fling is still reported depends on the detector setup.
     */
    public final boolean onDown(MotionEvent e) {
        return false;
    }

    public final boolean onFling(MotionEvent e1, MotionEvent e2,
                                 float velocityX, float velocityY) {
        // Only horizontal motion counts; speed and vertical movement are ignored. For example, a
        // fling from x=400 to x=150 gives 250 > 0, so it goes next. Zero or negative motion goes
        // to the previous word.
        if (e1.getRawX() - e2.getRawX() > 0.0F) {
            this.activity.nextWithAudio();
        } else {
            this.activity.previousWithAudio();
        }
        return false;
    }

    public final void onLongPress(MotionEvent e) {
    }

    public final boolean onScroll(MotionEvent e1, MotionEvent e2,
                                  float distanceX, float distanceY) {
        return false;
    }

    public final void onShowPress(MotionEvent e) {
    }

    public final boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
}
