/*
 * Gives pressed feedback. The highlight drawable shows while a finger is down or moving, and any
 * other action, such as up or cancel, clears the background to transparent.
 */
package velreto.funnyList;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import velreto.oral.R;

final class HighlightTouchListener implements View.OnTouchListener {
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			
			v.setBackgroundResource(R.drawable.highlightBackground);
			
		} else if(event.getAction() == MotionEvent.ACTION_MOVE) {
			
			v.setBackgroundResource(R.drawable.highlightBackground);
			
		} else {
			
			v.setBackgroundColor(Color.TRANSPARENT);
		}
		
		// Returning false leaves the event for the view's own click handling.
		return false;
	}

}
