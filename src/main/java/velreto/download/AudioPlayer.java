/*
 * Wraps one lazily created MediaPlayer behind a process-wide instance and plays either a region of
 * a file descriptor or a whole file path. Both play methods reuse that player and stop and reset
 * it before loading new data. A state code tracks stopped (1), playing (2) and paused (3), so
 * resume only restarts playback after pause.
 */
package velreto.download;

import android.media.MediaPlayer;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;

public final class AudioPlayer
{
  public static AudioPlayer instance;
  private MediaPlayer player = null;
  private int state = 1;

  public static AudioPlayer getInstance()
  {
    if (instance == null)
      instance = new AudioPlayer();
    return instance;
  }

  public final void playFromDescriptor(FileDescriptor fd, long startOffset, long length)
  {
    if (fd != null)
      try
      {
        // MediaPlayer accepts a new data source only from its idle state, so an existing player is
        // stopped if it is playing and then reset first.
        if (this.player == null)
        {
          this.player = new MediaPlayer();
        }
        else
        {
          if (this.player.isPlaying())
            this.player.stop();
          this.player.reset();
        }
        this.player.setDataSource(fd,startOffset,length);
        this.player.prepare();
        this.player.start();
        this.state=2;
        return;
      }
      catch (Exception e)
      {
        e.printStackTrace();
        return;
      }
  }
  /**
   * Returns true only when the file exists and playback started; a null path, a missing file or
   * any exception during loading gives false.
   */
  public final boolean playFile(String path)
  {
    boolean played = false;
    if (path != null)
    {
      try
      {
        if (this.player == null)
        {
          this.player = new MediaPlayer();
        }
        else
        {
          if (this.player.isPlaying())
            this.player.stop();
          this.player.reset();
        }
        File file = new File(path);
        if (file.exists())
        {
          FileInputStream in = new FileInputStream(file);
          this.player.setDataSource(in.getFD());
          in.close();
          this.player.prepare();
          this.player.start();
          this.state=2;
          played = true;
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return played;
  }

  public final void stop()
  {
    if ((this.player != null) && (this.player.isPlaying()))
      this.player.stop();
    state=1;
  }
  public final void pause()
  {
    if ((this.player != null) && (this.player.isPlaying()))
      this.player.pause();
    state=3;
  }
  public final void resume()
  {
    if ((this.player != null) && (state == 3))
    try
    {
      this.player.start();
      state=2;
      return;
    }
    catch (IllegalStateException e)
    {
    	e.printStackTrace();
    }
  }
  public final boolean isPaused()
  {
    return state == 3;
  }
}
