/*
 * A one-shot Thread: the constructor keeps the URL and the form pairs. run, started through
 * start(), sends them as a UTF-8 form POST, through the phone's proxy when one is set, and reports
 * nothing back.
 */
package velreto.download;

import android.content.Context;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Posts a feedback form (the given pairs, UTF-8) to a URL in the background.
 */
public final class FeedbackPoster extends Thread
{
	private final String url;
	private final List<NameValuePair> pairs;

	/** context is the screen that sends it; the post needs nothing from it. */
	public FeedbackPoster(Context context, String url, List<NameValuePair> pairs)
	{
		this.url = url;
		this.pairs = pairs;
	}

	@Override
	public final void run()
	{
		HttpClient client = new DefaultHttpClient();
		try
		{
			NetworkUtil.useProxy(client);
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
			// The response is not read or checked; any failure, including a malformed URL, is only
			// printed.
			client.execute(post);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Runs on success and failure alike, freeing the client's connections.
			client.getConnectionManager().shutdown();
		}
	}
}
