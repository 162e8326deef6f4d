/*
 * Plays a Movie by measuring to the movie's size and, in onDraw, picking the frame from the uptime
 * elapsed since the movie's first draw, looping by its duration. setMovie resets the clock and
 * asks for a new layout and a redraw, and onDraw keeps invalidating itself so the frames advance.
 */
package velreto.gifview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.view.View;

/**
 * A view that plays an animated GIF given as a Movie, at the movie's own size. Each draw shows
 * the frame for the time since the first draw, and the view redraws itself while the movie runs.
 */
public class GifView extends View {
	private Movie movie = null;
	/**
	 * Uptime of the first draw of the current movie, 0 until then.
	 */
	private long movieStart = 0;

	public GifView(Context context) {
		super(context);
	}

	/**
	 * Shows the movie from its first frame. A null movie (data that did not decode) shows nothing.
	 */
	public void setMovie(Movie movie) {
		this.movie = movie;
		// Zero restarts the clock, so the next draw begins at frame 0.
		this.movieStart = 0;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With no movie the view asks for 0x0, which resolveSize then fits to the parent's spec.
		int width = movie == null ? 0 : movie.width();
		int height = movie == null ? 0 : movie.height();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (movie == null)
			return;
		long now = SystemClock.uptimeMillis();
		if (movieStart == 0)
			movieStart = now;
		// A one-frame GIF has no duration: it is drawn once and not redrawn.
		int duration = movie.duration();
		// Example: with duration 1000 ms and 2500 ms since the first draw, the time is 500, the
		// middle of the third loop.
		movie.setTime(duration > 0 ? (int) ((now - movieStart) % duration) : 0);
		movie.draw(canvas, 0, 0);
		if (duration > 0)
			invalidate();
	}
}
