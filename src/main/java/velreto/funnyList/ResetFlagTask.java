/*
 * Timer task that, on the timer's thread, clears the static isScrolling flag and lets the pager
 * advance again.
 */
package velreto.funnyList;

import java.util.TimerTask;

final class ResetFlagTask extends TimerTask {
	final ViewPageActivity activity;
	
	ResetFlagTask(ViewPageActivity activity){
		this.activity = activity;
	}
	
	public final void run() {
		ViewPageActivity.isScrolling = false;
		ViewPageActivity.canAdvance  = true;
	}

}
