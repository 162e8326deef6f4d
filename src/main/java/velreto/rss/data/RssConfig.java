/*
 * Path constants for the RSS reader, all under a velreto/rss folder on external storage and each
 * ending in '/', so file names are appended directly. They are fixed when the class first loads.
 */
package velreto.rss.data;

import android.os.Environment;

/**
 * Folders of the RSS reader on external storage: cached feeds and cached pages/audio.
 */
public final class RssConfig
{
	public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/velreto/rss/";
	
	public static final String FEED_CACHE_DIR = ROOT_DIR + "feeds/";
	
	public static final String CACHE_DIR = ROOT_DIR + "cache/";
	
	/**
	 * The cache file of a page, named from the link's hash like the cached mp3 files.
	 */
	public static String cacheName(String link)
	{
		// Example: a link whose hashCode is 42 maps to CACHE_DIR + "42.htm".
		return CACHE_DIR + link.hashCode() + ".htm";
	}
}
