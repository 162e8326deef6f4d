/*
 * Static helpers. isNetworkAvailable asks the ConnectivityManager. openConnection, execute and
 * useProxy each read the phone's default proxy and route through it only when both a host and a
 * port are set.
 */
package velreto.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;

/**
 * Network helpers: whether a connection is up, and HTTP requests that go through the phone's
 * HTTP proxy when one is set.
 */
public final class NetworkUtil
{
	public static boolean isNetworkAvailable(Context context)
	{
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives null, which counts as unavailable.
		return info != null && info.isConnected();
	}

	public static HttpURLConnection openConnection(Context context, String url) throws IOException
	{
		URL address = new URL(url);
		String host = android.net.Proxy.getDefaultHost();
		int port = android.net.Proxy.getDefaultPort();
		// A port of -1 means no proxy port is set, so both checks must pass before a proxy is
		// used.
		if (host != null && port != -1)
			return (HttpURLConnection) address.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port)));
		// The connection is opened but not yet connected; the caller sets it up, connects and
		// closes it.
		return (HttpURLConnection) address.openConnection();
	}

	public static HttpResponse execute(Context context, HttpClient client, String url) throws IOException
	{
		useProxy(client);
		return client.execute(new HttpGet(url));
	}

	/**
	 * Makes client go through the phone's HTTP proxy when one is set.
	 */
	static void useProxy(HttpClient client)
	{
		String host = android.net.Proxy.getDefaultHost();
		int port = android.net.Proxy.getDefaultPort();
		// Once set, the proxy parameter stays on the client, so later requests through that client
		// use it too.
		if (host != null && port != -1)
			client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(host, port));
	}
}
