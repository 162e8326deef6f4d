/*
 * Plays one audio track with a synchronized lyric display. onCreate reads the mp3file, lrcfile and
 * mp3location extras, then prepares the MediaPlayer from an asset or from a file under
 * OralItem.appDir. It loads the lyric from the lrcFile asset folder into LyricView and starts an
 * LrcSyncTask on its own thread. Playback itself begins in onResume and is paused in onPause, and
 * the buttons toggle playback, resize the text or leave.
 */
package velreto.oral;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.b.a.a;

import velreto.oral.lyric.LyricCharsetHolder;
import velreto.oral.lyric.LyricLoader;
import velreto.oral.lyric.LyricView;

public class LrcModeActivity extends Activity
implements View.OnClickListener
{
	MediaPlayer player = null;
	LyricView lyricView = null;
  private String mp3File = null;
  private String lrcFile = null;
  private int mp3Location;
  boolean playing = true;
  private Button pauseButton = null;
  private Button backButton = null;
  private Button biggerButton = null;
  private Button smallerButton = null;
  /**
   * Static, so it is replaced on every onCreate and holds the lyric of the most recently opened
   * screen.
   */
  public static LyricLoader currentLyric;
  /**
   * Lyric font size; the buttons keep it between 10 and 40 in steps of 2.
   */
  private float textSize =20;
  Handler handler = new Handler();
  Runnable updateTask = new RedrawTask(this);
  
	@Override
public void onClick(View view)
  {
    switch (view.getId()){
    case R.id.lrc_pause:
    	if(player.isPlaying()){
    		player.pause();
    		break;
    	}
    	player.start();
    	break;
    case R.id.lrc_bigger:
    	if(lyricView!=null){
    		// Capped at 40; row height follows as 4 + textSize*1.3 truncated, e.g. 20 becomes 22
    		// with rows of 4 + 28 = 32.
    		if(textSize<40) textSize += 2;
    		lyricView.setFontSize(textSize);
    		lyricView.setRowHeight(4+(int)(textSize*1.3));
    	}
    	break;
    case R.id.lrc_smaller:
    	if(lyricView!=null){
    		// Floored at 10; at the limit the same size and row height are simply reapplied.
    		if(textSize>10) textSize -=2;
    		lyricView.setFontSize(textSize);
    		lyricView.setRowHeight(4+(int)(textSize*1.3));
    	}
    	break;
    case R.id.lrc_back:
    	finish();  	
    }
  }

@Override
public void onCreate(Bundle savedInstanceState)
	  {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.lrc_mode);
	    pauseButton = (Button)findViewById(R.id.lrc_pause);
	    backButton = (Button)findViewById(R.id.lrc_back);
	    biggerButton = (Button)findViewById(R.id.lrc_bigger);
	    smallerButton = (Button)findViewById(R.id.lrc_smaller);
	    pauseButton.setOnClickListener(this);
	    backButton.setOnClickListener(this);
	    biggerButton.setOnClickListener(this);
	    smallerButton.setOnClickListener(this);	    
	    Intent intent = getIntent();
	    this.mp3File = intent.getStringExtra("mp3file");
	    this.lrcFile = intent.getStringExtra("lrcfile");
	    // Defaults to 0, which selects the file-path branch below; only 1 reads the audio from
	    // assets.
	    this.mp3Location = intent.getIntExtra("mp3location", 0);
	    
	    lyricView=(LyricView)findViewById(R.id.audio_lrc);
	    try{
	    	if (player == null)
	          player = new MediaPlayer();
	        else
	          player.reset();
	    	if (mp3Location == 1){
	    		// Asset audio is addressed by start offset and length within the asset's file
	    		// descriptor, which is closed right after setDataSource.
	    		AssetFileDescriptor afd = getAssets().openFd(mp3File);
	    		player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());    
	    		afd.close();
	    		// prepare runs synchronously on the UI thread in both branches; starting is left
	    		// to onResume.
	    		player.prepare();
	    	} else {
	    		player.setDataSource(OralItem.appDir+mp3File);
	    		player.prepare();
	    	}
	    	LyricCharsetHolder charsetHolder = new LyricCharsetHolder("UTF-8");
	    	// The lyric always comes from assets whatever mp3location says, read with a UTF-8
	    	// LyricCharsetHolder.
	    	currentLyric = new LyricLoader(getAssets().open("lrcFile/"+lrcFile), charsetHolder);

	    	lyricView.setLyric(currentLyric);
	    	lyricView.setLyricLines(currentLyric.lyricLines);
	    	lyricView.prepareLines(); 
	    	
	    	lyricView.resetPosition();
	    	lyricView.setFontSize(textSize);
	    	lyricView.setFontFace(Typeface.SERIF);
	    	lyricView.applyFont();
	    	// The initial row height uses textSize*1.5, giving 30, not the 4 + textSize*1.3
	    	// formula the buttons apply later.
	    	lyricView.setRowHeight((int)(textSize*1.5));
	    }catch(Exception e){
	    	e.printStackTrace();
	    	// nothing to play or show: say so and leave
	    	Toast.makeText(this, "播放出错", Toast.LENGTH_SHORT).show();
	    	finish();
	    	return;
	    }
	    
        // Reached only after setup succeeded; the sync task runs off the UI thread.
        LrcSyncTask task = new LrcSyncTask(this);
        new Thread(task).start();
	  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    player.stop();
    playing = false;
    player.release();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean handled;
    AudioManager audioManager;
    switch (keyCode)
    {
    // Volume keys always drive the music stream with on-screen feedback and a sound and are
    // consumed; other keys get the default handling.
    case KeyEvent.KEYCODE_VOLUME_UP:
    	audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
    	audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
    	handled = true;
    	break;
    case KeyEvent.KEYCODE_VOLUME_DOWN:
    	audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
    	audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
    	handled = true;
    	break;
    default:
      handled = super.onKeyDown(keyCode, event);
    }

    return handled;
  }

@Override
protected void onPause(){
	super.onPause();
	player.pause();
	a.a(this);
}

@Override
protected void onResume(){
	super.onResume();
	// Starts the playback that onCreate prepared, and resumes it after onPause.
	player.start();
	a.b(this);
}

}
