/*
 * Asks the LrcModeActivity's lyric view to redraw; invalidate must run on the UI thread.
 */
package velreto.oral;

final class RedrawTask implements Runnable {
	final LrcModeActivity activity;

	RedrawTask(LrcModeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.lyricView.invalidate();
	}
}
