package velreto.funnyList;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import velreto.res.ViewStyles;

final class HighlightTouchListener implements View.OnTouchListener {
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			
			v.setBackgroundResource(ViewStyles.highlightBackground);
			
		} else if(event.getAction() == MotionEvent.ACTION_MOVE) {
			
			v.setBackgroundResource(ViewStyles.highlightBackground);
			
		} else {
			
			v.setBackgroundColor(Color.TRANSPARENT);
		}
		
		return false;
	}

}
