/*
 * Wraps a charset name that LyricLoader passes to new String when it decodes a lyric file.
 */
package velreto.oral.lyric;

/**
 * Holds the name of the charset a lyric file is read with.
 */
public final class LyricCharsetHolder
{
	String charset;

	public LyricCharsetHolder(String charset)
	{
		this.charset = charset;
	}
}
