/*
 * Downloads a gzip-compressed payload on a background thread and returns the unpacked bytes to
 * DataListActivity on the UI thread. doInBackground runs fetchData, which records the HTTP status
 * in the shared statusCode field. onPostExecute reads that field to pick one outcome: show the
 * articles, show a timeout toast, or on 404 step back a day and reload. During the read, the
 * activity's downloading flag is polled so a stop from the UI ends the loop early.
 */
package velreto.funnyList;

import android.os.AsyncTask;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.zip.GZIPInputStream;

import velreto.download.NetworkUtil;
import velreto.oral.R;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

// 异步读取网络数据
final class DataFetchTask extends AsyncTask
{
	final DataListActivity activity;
	private HttpClient client = null;
	private HttpParams params = null;
	/**
	 * 408 stays when no response comes back, and is set again on a read error, so onPostExecute
	 * shows the timeout message.
	 */
	private int statusCode = HttpStatus.SC_REQUEST_TIMEOUT;

	public DataFetchTask(DataListActivity activity) 
	{
		this.activity = activity;
		client = new DefaultHttpClient();
		params = client.getParams();
		HttpConnectionParams.setConnectionTimeout(params, 16 * 1000);
		HttpConnectionParams.setSoTimeout(params, 100 * 1000);
	}

	/**
	 * The URL is the first array element. Null comes back with no response, a non-200 status or a
	 * missing entity; statusCode then holds 408 or the server's code.
	 */
	private byte[] fetchData(String[] s) 
	{	
		byte[] result = null;
		try 
		{
			HttpResponse response = NetworkUtil.execute(activity, client, s[0]);
			if( response == null )
				return null;
			
			statusCode = response.getStatusLine().getStatusCode();
			if( statusCode == HttpStatus.SC_OK )
			{
				HttpEntity entity = response.getEntity();
				if( entity != null )
				{
					InputStream stream = entity.getContent();
					// The body is always read as gzip; a body that is not gzip makes this throw an
					// IOException, reported below as a timeout.
					GZIPInputStream gzin = new GZIPInputStream(stream);
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
	
					while( true )
					{
						int count = gzin.read(buffer);
						if( count == -1 )
						{
							statusCode = HttpStatus.SC_OK; // 成功读取
							bos.close();
							gzin.close();
							result = bos.toByteArray();
							return result;
						}
						// Checked after each chunk of up to 4096 bytes; once downloading is
						// cleared, the partial data is dropped and null is returned.
						if( !activity.downloading )
							return result;
						bos.write(buffer, 0, count);
					}
				}
			}
		}
		catch( IOException e ) 
		{
			e.printStackTrace();
			statusCode = HttpStatus.SC_REQUEST_TIMEOUT;
			activity.progressDialog.dismiss();
		}
		return result;
	}

	@Override
	protected final Object doInBackground(Object[] urls)
	{
		return fetchData((String[]) urls);
	}

	@Override
	protected final void onCancelled() 
	{
		super.onCancelled();
	}
	
	@Override
	protected final void onPostExecute(Object result) 
	{
		byte[] data = (byte[]) result;
		activity.progressDialog.dismiss();
		if( statusCode == HttpStatus.SC_OK )
		{
			// 读取成功
			activity.showArticles(data);
		}
		else if( statusCode == HttpStatus.SC_REQUEST_TIMEOUT )
		{
			// 连接超时
			Toast.makeText(activity, R.string.connectTimeout, Toast.LENGTH_LONG).show();
		}
		else if (statusCode == HttpStatus.SC_NOT_FOUND)
		{
			// 数据找不到
			if (!activity.dateChosen)
			{
				// Only when no date was picked by the user: the calendar is reset, then moved back
				// one day, e.g. 1 March becomes 28 or 29 February, and the articles reload for
				// that day.
				activity.resetCalendar();
				activity.calendar.add(Calendar.DAY_OF_YEAR, -1);
				activity.year = activity.calendar.get(Calendar.YEAR);
				// Calendar.MONTH counts from 0, so adding 1 gives 1 to 12 for the title.
				activity.month = activity.calendar.get(Calendar.MONTH) + 1;
				activity.day = activity.calendar.get(Calendar.DATE);
				activity.setTitle("每日在线： " + activity.year + "年" + activity.month + "月" + activity.day + "日");
				activity.articles.clear();
				activity.loadArticles();
			}
			else
			{
				Toast.makeText(activity, R.string.noData, Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected final void onPreExecute() {}
}
