/*
 * Shares one stateless highlight listener; applyHighlight replaces any touch listener the view
 * already had.
 */
package velreto.funnyList;

import android.view.View;

public final class HighlightUtil {

	public static final View.OnTouchListener highlightListener = new HighlightTouchListener();
	
	public static final void applyHighlight(View v){
		v.setOnTouchListener(highlightListener);
	}
	
}
