/*
 * Background loop for the lyric screen. It restarts the player from zero, then roughly every 100
 * ms scales the player position by a measured speed ratio and passes it to the lyric view.
 */
package velreto.oral;

final class LrcSyncTask implements Runnable {
	final LrcModeActivity activity;
	long elapsed;
	long interval;
	double speedRatio;
	int calibrations;

	LrcSyncTask(LrcModeActivity activity) {
		this.activity = activity;
		this.elapsed = 5000l;
		this.interval = 100l;
		this.speedRatio = 1.0d;
		this.calibrations = 0;
	}

	@Override
	public final void run() {
		activity.player.seekTo(0);
		activity.player.start();
		while (activity.playing) {
			while (activity.player.isPlaying()) {
				try {
					// calibrate
					if (elapsed % 10000 == 0) {
						if (calibrations < 3) {
							int tmp = activity.player.getCurrentPosition();
							Thread.sleep(1400);
							speedRatio = 1400d
									/ (activity.player.getCurrentPosition() - tmp);
							if (speedRatio > 0.96 && speedRatio < 1.04)
								calibrations++;
						} else
							speedRatio = 1d;
					}
					long position = (long) (speedRatio * activity.player
							.getCurrentPosition());
					activity.lyricView.updateTime(position);
					activity.handler.post(activity.updateTask);
					Thread.sleep(interval);
					elapsed += interval;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
