/*
 * Draws a lyric's lines centred in the view. prepareLines copies the lines to draw, updateTime
 * picks the current index by time, and onDraw lays out the rows above and below that line. The
 * list and the index are volatile and are read once per call into locals, so updateTime can run on
 * a timer thread while the UI thread draws. updateTime does not invalidate, so its caller must ask
 * for the redraw. Nothing shows until prepareLines has run after setLyric or setLyricLines.
 */
package velreto.oral.lyric;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the lines of a lyric around the current play time: the current line in the middle of the
 * view in its own colour, the lines before it above and the lines after it below, one row each.
 * updateTime may be called from any thread; the view is redrawn by invalidate on the UI thread.
 */
public class LyricView extends View
{
	private LyricLoader lyric;
	private List<LyricLoader.Line> lyricLines;
	/** The lines drawn, in time order; made by prepareLines. */
	private volatile List<LyricLoader.Line> lines = new ArrayList<LyricLoader.Line>();
	/** Index of the line being sung, -1 before the first one. */
	private volatile int currentIndex = -1;
	/**
	 * Also used by onDraw to decide when a row below has left the view.
	 */
	private float fontSize = 20;
	private Typeface fontFace = Typeface.DEFAULT;
	/**
	 * Distance in pixels between the baselines of neighbouring rows.
	 */
	private int rowHeight = 30;
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LyricView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		linePaint.setColor(Color.GRAY);
		linePaint.setTextAlign(Paint.Align.CENTER);
		currentPaint.setColor(Color.rgb(0xFF, 0x66, 0x00));
		currentPaint.setTextAlign(Paint.Align.CENTER);
		// Gives both paints the default face and size 20 from the start.
		applyFont();
	}

	public void setLyric(LyricLoader lyric)
	{
		this.lyric = lyric;
	}

	public void setLyricLines(List<LyricLoader.Line> lyricLines)
	{
		this.lyricLines = lyricLines;
	}

	/**
	 * Takes the lines given by setLyricLines (or else those of the lyric) as the lines to draw.
	 */
	public void prepareLines()
	{
		List<LyricLoader.Line> source = lyricLines;
		if (source == null && lyric != null)
			source = lyric.lyricLines;
		// The lines are copied, so later changes to the source show only after prepareLines runs
		// again. A null source gives an empty list, and onDraw then draws nothing.
		lines = source == null ? new ArrayList<LyricLoader.Line>()
				: new ArrayList<LyricLoader.Line>(source);
		// Reset because the old index pointed into the previous list.
		currentIndex = -1;
	}

	/**
	 * Back to the start: no line is current yet.
	 */
	public void resetPosition()
	{
		currentIndex = -1;
		invalidate();
	}

	public void setFontSize(float fontSize)
	{
		this.fontSize = fontSize;
		// Puts the size on the paints at once; setFontFace only stores the face until applyFont
		// runs.
		linePaint.setTextSize(fontSize);
		currentPaint.setTextSize(fontSize);
		invalidate();
	}

	public void setFontFace(Typeface fontFace)
	{
		this.fontFace = fontFace;
	}

	/**
	 * Puts the font face and size on both paints.
	 */
	public void applyFont()
	{
		linePaint.setTypeface(fontFace);
		linePaint.setTextSize(fontSize);
		currentPaint.setTypeface(fontFace);
		currentPaint.setTextSize(fontSize);
		invalidate();
	}

	public void setRowHeight(int rowHeight)
	{
		this.rowHeight = rowHeight;
		invalidate();
	}

	/**
	 * Makes the last line that starts at or before time (milliseconds) the current one.
	 */
	public void updateTime(long time)
	{
		// Read once, so a concurrent prepareLines cannot swap the list during the scan.
		List<LyricLoader.Line> list = lines;
		int index = -1;
		// Linear scan that relies on the lines being sorted by time. Example: with starts 0, 1000
		// and 3000, time 2000 gives index 1, and a time before the first start gives -1.
		while (index + 1 < list.size() && list.get(index + 1).time <= time)
			index++;
		currentIndex = index;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		List<LyricLoader.Line> list = lines;
		if (list.isEmpty())
			return;
		// Read once, so the middle row and its colour agree within one draw.
		int current = currentIndex;
		// before the first line, that line sits in the middle, not marked
		int middle = current < 0 ? 0 : current;
		float x = getWidth() / 2f;
		float y = getHeight() / 2f;
		// The current colour is used only when middle equals current, which is not the case before
		// the first line.
		canvas.drawText(list.get(middle).text, x, y, middle == current ? currentPaint : linePaint);
		for (int i = middle - 1; i >= 0; i--)
		{
			// Rows above stop once their baseline would be above the top edge.
			float rowY = y - (middle - i) * rowHeight;
			if (rowY < 0)
				break;
			canvas.drawText(list.get(i).text, x, rowY, linePaint);
		}
		for (int i = middle + 1; i < list.size(); i++)
		{
			float rowY = y + (i - middle) * rowHeight;
			// Rows below stop once a row's top (baseline minus font size) is past the bottom edge.
			// Example: with height 300, rowHeight 30 and fontSize 20, the middle row is at 150 and
			// the sixth row below is at 330; 330 - 20 = 310 > 300, so the loop ends there.
			if (rowY - fontSize > getHeight())
				break;
			canvas.drawText(list.get(i).text, x, rowY, linePaint);
		}
	}
}
