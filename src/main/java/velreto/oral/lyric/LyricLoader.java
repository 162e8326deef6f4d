/*
 * Reads the whole stream into memory, decodes it with the holder's charset, drops a leading
 * byte-order mark, and hands each line to parseRow, which turns the line's leading time tags into
 * Line entries. The stream is always closed, even when reading fails. An unknown charset name
 * fails as an UnsupportedEncodingException, which is an IOException, out of the constructor.
 */
package velreto.oral.lyric;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads an .lrc file: every "[mm:ss.xx]text" line gives one timed line per time tag (a line may
 * carry several tags). Other tags ([ti:..], [ar:..] ...) are skipped. The lines end up sorted by
 * time in lyricLines.
 */
public final class LyricLoader
{
	/** One timed line: its start in milliseconds and its text. */
	public static final class Line
	{
		public final long time;
		public final String text;

		Line(long time, String text)
		{
			this.time = time;
			this.text = text;
		}
	}

	/**
	 * Matches [m:s], [m:s.f] or [m:s:f], where group 3, the fraction, is optional. A tag such as
	 * [ti:..] does not match, because digits must follow the '['.
	 */
	private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?\\]");

	public final List<Line> lyricLines = new ArrayList<Line>();

	public LyricLoader(InputStream in, LyricCharsetHolder charsetHolder) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try
		{
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1)
				out.write(buffer, 0, n);
		}
		finally
		{
			in.close();
		}
		String content = new String(out.toByteArray(), charsetHolder.charset);
		// a byte-order mark would hide the first tag
		if (content.length() > 0 && content.charAt(0) == '\uFEFF')
			content = content.substring(1);
		// Splits on every kind of line ending. A blank row adds nothing, because it has no tag.
		for (String row : content.split("\r\n|\r|\n"))
			parseRow(row.trim());
		// Collections.sort is stable, so lines with the same time keep their file order.
		Collections.sort(lyricLines, new Comparator<Line>()
		{
			@Override
			public int compare(Line a, Line b)
			{
				return a.time < b.time ? -1 : (a.time == b.time ? 0 : 1);
			}
		});
	}

	/**
	 * Collects the time tags that follow one another from the row's start with no gap, then adds
	 * one Line per tag, each with the rest of the row as its text. A row that does not start with
	 * a tag adds nothing, and a tag after the text stays part of the text.
	 */
	private void parseRow(String row)
	{
		Matcher m = TIME_TAG.matcher(row);
		List<Long> times = new ArrayList<Long>();
		int end = 0;
		// the time tags lead the row, one after another
		while (m.find() && m.start() == end)
		{
			// Example: [01:02.5] gives (1*60 + 2)*1000 = 62000, and the fraction '5' is then
			// padded to 500, for 62500 ms.
			long millis = (Long.parseLong(m.group(1)) * 60 + Long.parseLong(m.group(2))) * 1000;
			String fraction = m.group(3);
			if (fraction != null)
			{
				// Only the first three fraction digits count, so '1234' is read as 123 ms.
				if (fraction.length() > 3)
					fraction = fraction.substring(0, 3);
				long value = Long.parseLong(fraction);
				for (int i = fraction.length(); i < 3; i++)
					value *= 10;
				millis += value;
			}
			times.add(millis);
			end = m.end();
		}
		// When no tag matched, end is 0 and times is empty, so nothing is added.
		String text = row.substring(end).trim();
		for (Long time : times)
			lyricLines.add(new Line(time, text));
	}
}
