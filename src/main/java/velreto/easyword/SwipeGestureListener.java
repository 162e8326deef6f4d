package velreto.easyword;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns flings into word navigation. All other gestures return false or do nothing.
 */
final class SwipeGestureListener implements GestureDetector.OnGestureListener {
    final AllWordsActivity activity;

    SwipeGestureListener(AllWordsActivity paramAllWordsActivity) {
        this.activity = paramAllWordsActivity;
    }

    public final boolean onDown(MotionEvent paramMotionEvent) {
        return false;
    }

    public final boolean onFling(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2,
                                 float paramFloat1, float paramFloat2) {
        // A start X greater than the end X is a right-to-left swipe, which moves to the next word.
        // Every other fling goes back, including one with no horizontal movement.
        if (paramMotionEvent1.getRawX() - paramMotionEvent2.getRawX() > 0.0F) {
            this.activity.nextWithAudio();
        } else {
            this.activity.previousWithAudio();
        }
        return false;
    }

    public final void onLongPress(MotionEvent paramMotionEvent) {
    }

    public final boolean onScroll(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2,
                                  float paramFloat1, float paramFloat2) {
        return false;
    }

    public final void onShowPress(MotionEvent paramMotionEvent) {
    }

    public final boolean onSingleTapUp(MotionEvent paramMotionEvent) {
        return false;
    }
}
