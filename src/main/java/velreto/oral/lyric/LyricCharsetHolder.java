package velreto.oral.lyric;

/**
 * Holds the name of the charset a lyric file is read with. LyricLoader falls back to UTF-8 when
 * the name is not a charset this runtime knows, and keeps the one it used here.
 */
public final class LyricCharsetHolder
{
	String charset;

	public LyricCharsetHolder(String charset)
	{
		this.charset = charset;
	}
}
