/*
 * Downloads one file over HTTP on its own thread into savePath and reports to a Handler through
 * bundles whose state key marks progress, finish or error. Static helpers map a known data file
 * name to its .dbz name, local path and download URL, and the static predicates let the receiving
 * side classify each bundle. totalSize is static and written by run, so getProgress reads the size
 * from the most recent download that set it. Callers construct the thread, optionally call
 * setSavePath, then start it; cancel stops it between reads.
 */
package velreto.download;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public final class DownloadThread extends Thread
{
  private String url;
  private Context context;
  private volatile boolean running = false;
  private Handler handler;
  private String fileName;
  /**
   * Elapsed-time limit checked after each chunk; 1000000 ms is about 16.7 minutes.
   */
  private long timeoutMillis = 1000000L;
  private String savePath = dictDir;
  /**
   * Starts at 1 so getProgress never divides by zero before any download has set it.
   */
  private static int totalSize = 1;
  /**
   * Resolved once at class load from the external storage directory; every path below is built
   * from it.
   */
  public static String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath()+"/";
  public static final String dictDir = storageRoot + "velreto/dict/";
  public static final String easywordDir = storageRoot + "velreto/easyword/";
  public static final String appDir = storageRoot + "velreto/";
  public static final String dictMp4Path = appDir +"dict.mp4";
  public static final String dictDbzPath = appDir + "dict.dbz";

  public DownloadThread(Context context, Handler handler, String url, String fileName)
  {
    this.context = context;
    this.handler = handler;
    this.url = url;
    this.fileName = fileName;
  }

  /**
   * Maps one of six known data file names to its .dbz name; any other name gives null, and a null
   * name throws NullPointerException.
   */
  public static String dbzNameFor(String fileName){
	  if(fileName.equals("dict.mp4"))
		  return "dict.dbz";
	  if(fileName.equals("middle.mp4"))
		  return "middle.dbz";
	  if(fileName.equals("height.mp4"))
		  return "height.dbz";
	  if(fileName.equals("yanall.db"))
		  return "yanall.dbz";
	  if(fileName.equals("cet4all.db"))
		  return "cet4all.dbz";
	  if(fileName.equals("cet6all.db"))
		  return "cet6all.dbz";
	  return null;
  }
  /**
   * Same six names as dbzNameFor, returning the .dbz location under appDir instead.
   */
  public static String dbzPathFor(String fileName){
	  if(fileName.equals("dict.mp4"))
		  return appDir + "dict.dbz";
	  if(fileName.equals("middle.mp4"))
		  return appDir + "middle.dbz";
	  if(fileName.equals("height.mp4"))
		  return appDir + "height.dbz";
	  if(fileName.equals("yanall.db"))
		  return appDir + "yanall.dbz";
	  if(fileName.equals("cet4all.db"))
		  return appDir + "cet4all.dbz";
	  if(fileName.equals("cet6all.db"))
		  return appDir + "cet6all.dbz";
	  return null;
  }
  /**
   * Same six names again, returning the remote .dbz address to fetch; unknown names give null.
   */
  public static String downloadUrlFor(String fileName){
	  if(fileName.equals("dict.mp4"))
		  return "http://www.dictfiles.example/resources/dict/dict.dbz";
	  if(fileName.equals("middle.mp4"))
			  return "http://www.dictfiles.example/resources/dict/middle.dbz";
	  if(fileName.equals("height.mp4"))
			  return "http://www.dictfiles.example/resources/dict/height.dbz";
	  if(fileName.equals("yanall.db"))
					  return "http://www.dictfiles.example/resources/dict/yanall.dbz";
	  if(fileName.equals("cet4all.db"))
			  return "http://www.dictfiles.example/resources/dict/cet4all.dbz";
	  if(fileName.equals("cet6all.db"))
			  return "http://www.dictfiles.example/resources/dict/cet6all.dbz";
	  return null;
  }

  public static String buildPath(String fileName){
	  return appDir + fileName;
  }

  public final void cancel()
  {
    this.running = false;
  }

  // percentage of the total size; the bundle carries downloaded kilobytes
  public static int getProgress(Bundle bundle)
  {
    // Kilobytes are scaled back to bytes in long arithmetic, e.g. 250 KB against a totalSize of
    // 512000 gives 250*1024*100/512000 = 50; the division by 1024 in run drops up to 1023 bytes,
    // so the result can read slightly low.
    int kilobytes = Integer.valueOf(bundle.getString("velreto.download_progress")).intValue();
    return (int) (kilobytes * 1024L * 100 / totalSize);
  }
  /**
   * The three predicates compare only the state key; a bundle without that key matches none of
   * them.
   */
  public static boolean isFinishedMessage(Bundle bundle)
  {
    return (bundle.getString("velreto.download_state") != null) && (bundle.getString("velreto.download_state").equals("velreto.msg.download_finish"));
  }
  public static boolean isErrorMessage(Bundle bundle)
  {
    return (bundle.getString("velreto.download_state") != null) && (bundle.getString("velreto.download_state").equals("velreto.msg.download_error"));
  }
  public static boolean isProgressMessage(Bundle bundle)
  {
    return (bundle.getString("velreto.download_state") != null) && (bundle.getString("velreto.download_state").equals("velreto.msg.download_progress"));
  }
  @Override
  public final void run()
  {
    int downloaded = 0;
    Looper.prepare();
    // Set here, so a cancel that arrives before run reaches this line is overwritten and has no
    // effect.
    running = true;
    File dir = new File(this.savePath);
    File target = new File(this.savePath + this.fileName);
    long startTime;
    try
    {
        startTime = System.currentTimeMillis();
        // With no context nothing is fetched and no message is sent; the thread just ends.
        if (this.context != null)
        {
          HttpURLConnection connection = NetworkUtil.openConnection(this.context, this.url);
          totalSize = connection.getContentLength();
          // An unknown length (-1) is replaced by 500000 so progress and the short-file checks
          // still have a divisor and a bound.
          if (totalSize == -1)
            totalSize = 500000;
          InputStream in = connection.getInputStream();
          if (!dir.exists())
            dir.mkdirs();
          // An existing file at least as large as a known content length counts as already
          // downloaded: finish is reported and the connection is closed without reading. With an
          // unknown length this shortcut is skipped and the file is rewritten.
          if (target.exists())
            if (connection.getContentLength() != -1 && target.length() >= totalSize)
            {
              Message message = new Message();
              Bundle bundle = new Bundle();
              bundle.putString("velreto.download_state", "velreto.msg.download_finish");
              message.setData(bundle);
              this.handler.sendMessage(message);
              running = false;
              in.close();
              connection.disconnect();
              return;
            }
            else
              target.createNewFile();
          else
            target.createNewFile();
          FileOutputStream out = new FileOutputStream(target);
          byte[] buffer = new byte[4096];
          do
          {
            int count = in.read(buffer);
            // End of stream and cancel both leave here; the streams are flushed and closed before
            // deciding which case it was, and only the end of stream sends finish.
            if (count == -1 || !running)
            {
              out.flush();
              in.close();
              out.close();
              connection.disconnect();
              if (!running)
              {
                // cancelled: drop the incomplete file
                if ((target.exists()) && (target.length() < totalSize))
                  target.delete();
                return;
              }
              Message message = new Message();
              Bundle bundle = new Bundle();
              bundle.putString("velreto.download_state", "velreto.msg.download_finish");
              message.setData(bundle);
              this.handler.sendMessage(message);
              this.running = false;
              return;
            }
            out.write(buffer, 0, count);
            downloaded += count;
            // Throttles progress messages to when the running total mod 100 is below 25, e.g.
            // 12300 bytes gives 0 and reports 12 KB, while 4096 gives 96 and sends nothing.
            if (downloaded % 100 < 25)
            {
              Message message = new Message();
              Bundle bundle = new Bundle();
              bundle.putString("velreto.download_state", "velreto.msg.download_progress");
              bundle.putString("velreto.download_progress", String.valueOf(downloaded / 1024));
              message.setData(bundle);
              this.handler.sendMessage(message);
            }
          }while (System.currentTimeMillis() - startTime <= this.timeoutMillis);
          running = false;
          in.close();
          out.close();
          connection.disconnect();
          // timed out before the end: the catch drops the incomplete file and reports the error
          throw new IOException("download timed out");
        }
        running = false;
      }
    catch (Exception e)
    {
      e.printStackTrace();
      // Any failure, the timeout included, removes a file shorter than totalSize before the error
      // is reported.
      if ((target.exists()) && (target.length() < totalSize))
        target.delete();
      Message message = new Message();
      Bundle bundle = new Bundle();
      bundle.putString("velreto.download_state", "velreto.msg.download_error");
      message.setData(bundle);
      handler.sendMessage(message);
    }
  }

  /**
   * Takes effect only if set before run reads it, and must end with a separator because run
   * appends fileName directly.
   */
  public final void setSavePath(String savePath)
  {
    this.savePath = savePath;
  }
}
