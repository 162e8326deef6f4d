/*
 * Touch listener on the content editor that saves the text offset under the finger into pageFlags
 * on press and on release, where ContentClickListener reads it.
 */
package velreto.rss.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Notes in pageFlags the text offset under the finger, for ContentClickListener; the touch is then
 * handled as usual.
 */
final class ContentTouchListener implements View.OnTouchListener
{
	final RssPageUI ui;
	
	ContentTouchListener(RssPageUI ui)
	{
		this.ui = ui;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP)
		{
			ui.pageFlags = ui.contentEditor.getOffsetForPosition(event.getX(), event.getY());
		}
		// Returning false leaves the event unconsumed, so the click that ContentClickListener
		// handles still fires.
		return false;
	}
}
