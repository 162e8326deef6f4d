/*
 * Shows one article page picked by the intent extras "type", "link" and "title", and lets the user
 * play its MP3 audio. onCreate renders cached HTML for the link when DensityUtils.loadFromFile
 * returns it; otherwise it shows a loading dialog and starts a FetchPageThread with this activity.
 * renderPage cuts the article body out of the HTML according to pageType, stores the audio, lyric
 * and translation links in fields, and caches the HTML when enough text was shown. The button,
 * touch and phone listeners each get this activity and share its fields. onDestroy stops audio,
 * cancels any MP3 download, closes the word database and removes the phone listener.
 */
package velreto.rss.activity;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import velreto.oral.R;
import velreto.database.WordDatabase;
import velreto.download.AudioPlayer;
import velreto.download.DensityUtils;
import velreto.download.DownloadThread;
import velreto.download.HtmlFetcher;
import velreto.download.ProgressHandler;
import velreto.easyword.WordEntry;
import velreto.rss.data.RssConfig;

import java.io.File;

import org.htmlparser.Parser;
import org.htmlparser.tags.ImageTag;
import org.htmlparser.tags.LinkTag;
import org.htmlparser.util.NodeIterator;

public class RssPageUI extends Activity
{
	/**
	 * Chooses the extraction rule in renderPage: 1, 2 and 4 have their own cases, and any other
	 * value, including the default 0, gives plain text.
	 */
	private int pageType;
	
	private String pageTitle;
	
	String pageLink;
	
    int pageFlags;
    
    AudioControl audioControl = null;
    
    DownloadThread mp3Downloader = null;
    
    /**
     * disablePlay sets this to false once the MP3 is found in the cache or has been downloaded.
     */
    boolean firstLoad = true;
    
    boolean audioPaused = false;
    
    /**
     * Starts empty and is not cleared between renders; renderPage treats a null or empty value as
     * no audio.
     */
    String mp3Link = "";
    
    String lrcLink, tranLink;
    
    String cachedHtml;
    
    ProgressHandler loadingDialog = null;
    
    WordDatabase wordDatabase = null;
    
    WordEntry wordLookup = null;
    
    TextView titleView;
    
    EditText contentEditor;
    
    ProgressBar progressBar;
    
    Button playButton, lyricButton;
    
    PhoneStateListener phoneListener = new PhoneCallListener(this);
    
    
    /**
     * Switches the play button to its pause image with no text and clears firstLoad. It is called
     * when the MP3 file is already cached and when a download has just finished.
     */
    final void disablePlay()
    {
    	firstLoad = false;
		playButton.setText("");
		playButton.setBackgroundResource(R.drawable.pause);
    }
    
    /**
     * A null html leaves the screen unchanged and caches nothing. Each case sets the editor text
     * and the audio controls for its page type, and the cache check after the switch applies to
     * every case.
     */
    final void renderPage(String html)
    {
    	if(html != null)
    	{
    		String bodyCont = "";
    		switch(pageType)
        	{
        	case 1:
				bodyCont = HtmlFetcher.extractTagContent(html, "utf-8", "id", "bodytext");
				contentEditor.setText(Html.fromHtml(bodyCont));
				
				playButton.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				break;
        	// Walks the top-level nodes of the "content" element, casting each one to LinkTag; a
        	// node of any other kind throws and lands in the catch, which shows the error text.
        	// The visible text starts one character past the end of the last matched link, so
        	// later matches move the start forward. With no MP3 link the play button is disabled.
        	case 2:
        		playButton.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.VISIBLE);
        		bodyCont = HtmlFetcher.extractTagContent(html, "utf-8", "id", "content");
        			try
        			{
	        			Parser parser = HtmlFetcher.createParser(bodyCont, "utf-8");
	        			//loop through all link
	        			int textFlag = 0;
	        			String lastTran = null;
	        			NodeIterator itr = parser.elements();
	        			while (itr.hasMoreNodes())
	        			{
	        				LinkTag node = (LinkTag) itr.nextNode();
	        				String link = node.getLink();
	        				if(link.endsWith(".mp3"))
	        				{	
	        					
	        					mp3Link = link;
	        					textFlag = node.getTagEnd()+1;
	        				}
	        				else if(link.endsWith(".lrc"))
	        				{
	        					lrcLink = link;
	        					textFlag = node.getTagEnd()+1;
	        				}
	        				else if(link.endsWith("help.html") && lastTran == null)
	        				{
	        					// Only the first help.html link counts, and it skips 57 further
	        					// characters: a tag end at 120 gives textFlag = 120 + 1 + 57 =
	        					// 178.
	        					textFlag = node.getTagEnd()+1+57;
	        					lastTran = link;
	        				}
	        				else if(node.getChildCount() > 0 && node.getChild(0) instanceof ImageTag)
	        				{
	        					// A link that wraps an image whose URL ends in tran.gif is taken
	        					// as the translation link.
	        					if(((ImageTag)node.getChild(0)).getImageURL().endsWith("tran.gif"))
	        					{
	        						tranLink = link;
	        						textFlag = node.getTagEnd()+1;
	        					}
	        				}
	        			}
	        			
	        			contentEditor.setText( Html.fromHtml(bodyCont.substring(textFlag, bodyCont.length())));
	        			if(mp3Link == null || mp3Link.length() == 0)
	        			{
	        				playButton.setEnabled(false);
	        			}
	        			else
	        			{

	        				// The cached MP3 is named by the link's hash code, so a hash of -12345
	        				// gives RssConfig.CACHE_DIR + "-12345.mp3". If that file already
	        				// exists, the play button is switched at once.
	        				String fileName = new String(mp3Link.hashCode() + ".mp3"); 
	        				
	        				File f = new File(RssConfig.CACHE_DIR + fileName);
	        				if(f.exists())
	        				{
	        	        		disablePlay();
	        				}
	        				
	        			}
        			}
        			catch(Exception e)
        			{
        				e.printStackTrace();
        				contentEditor.setText("Error occured in this page!");
        			}
        		break;
        		
        	case 4:
        		// Only a link ending in "/tag/" moves the text start, to 79 characters past its
        		// end; MP3 links are recorded but do not move it. The audio controls are then
        		// shown or hidden depending on whether an MP3 link was found.
        		bodyCont = HtmlFetcher.extractTagContent(html, "utf-8", "id", "thcontent");
        		
    			try
    			{
        			Parser parser = HtmlFetcher.createParser(bodyCont, "utf-8");
        			//loop through all link
        			int textFlag = 0;
        			NodeIterator itr = parser.elements();
        			while (itr.hasMoreNodes())
        			{
        				LinkTag node = (LinkTag) itr.nextNode();
        				String link = node.getLink();
        				
        				if(link.endsWith("/tag/"))
        				{
        					textFlag = node.getTagEnd()+1+79;
        				}
        				else if(link.endsWith(".mp3"))
        				{
        					mp3Link = link;
        				}

        			}
        			
        			contentEditor.setText( Html.fromHtml(bodyCont.substring(textFlag, bodyCont.length())));
        			if(mp3Link == null || mp3Link.length() == 0)
        			{
        				playButton.setVisibility(View.GONE);
        				progressBar.setVisibility(View.GONE);
        			}
        			else
        			{
        				playButton.setVisibility(View.VISIBLE);
        				progressBar.setVisibility(View.VISIBLE);
        				
        				String fileName = new String(mp3Link.hashCode() + ".mp3"); 
        				
        				File f = new File(RssConfig.CACHE_DIR + fileName);
        				if(f.exists())
        				{
        					disablePlay();
        				}
        				
        			}
    			}
    			catch(Exception e)
    			{
    				e.printStackTrace();
    				contentEditor.setText("Error occured in this page!");
    			}
        		break;
        		
        	// Any other type shows the page as plain text with no audio controls. A failure here
        	// only prints the trace and leaves the editor's text as it was.
        	default:
				playButton.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
        		try
        		{
        			contentEditor.setText( Html.fromHtml(HtmlFetcher.extractText(html, "utf-8")));
        		}
        		catch(Exception e)
        		{
        			e.printStackTrace();
        		}
        	}
        	
        	// Only pages with more than 80 visible characters are cached. The 27-character error
        	// text is never saved, so a failed page is fetched again next time. The whole HTML is
        	// saved, since a cached page is cut again when it is shown.
        	if(contentEditor.getText().toString().length() > 80)
        	{
        		DensityUtils.saveToFile(RssConfig.cacheName(pageLink), RssConfig.CACHE_DIR,
        				html);
        	}
        	contentEditor.requestFocus();
    	}
    }

    /**
     * Marks the MP3 as ready: full progress, play enabled and the pause image shown. It touches
     * views, so it has to run on the main thread.
     */
    static void onDownloadFinished(RssPageUI ui)
    {
    	ui.progressBar.setProgress(100);
    	ui.playButton.setEnabled(true);
    	ui.disablePlay();
    	Toast.makeText(ui, R.string.download_complete, Toast.LENGTH_LONG).show();
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        wordDatabase = new WordDatabase();
        
        pageType = getIntent().getIntExtra("type", 0);
        pageLink = getIntent().getStringExtra("link");
        pageTitle = getIntent().getStringExtra("title");

        // With a missing title or link, the activity stops here with no layout. wordDatabase is
        // created just above, so onDestroy can still close it.
        if(pageTitle == null || pageLink == null) return;
        
        pageLink = pageLink.trim();
        pageTitle = pageTitle.trim();
        
        // The phone listener is registered for call-state changes here and removed with
        // LISTEN_NONE in onDestroy.
        TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(phoneListener,PhoneStateListener.LISTEN_CALL_STATE);
        
        setContentView(R.layout.rss_page_ui);
        setTitle(pageTitle);
        
        //init audio button
        audioControl = new AudioControl(this);
        lyricButton = (Button)findViewById(R.id.btnLyric);
        lyricButton.setOnClickListener(new LyricButtonListener(this));
        
        titleView = (TextView)findViewById(R.id.txtPageTitle);
        
        progressBar = (ProgressBar)findViewById(R.id.downloadProgress);
        playButton = (Button)findViewById(R.id.download); 
        playButton.setOnClickListener(new DownloadButtonListener(this));
        
        contentEditor = (EditText)findViewById(R.id.editText);
        contentEditor.setOnTouchListener(new ContentTouchListener(this));
        contentEditor.setOnClickListener(new ContentClickListener(this));
        
        // When a cached page is returned it is rendered at once, with no dialog and no fetch
        // thread. The Toast below is shown in both cases.
        cachedHtml = DensityUtils.loadFromFile(RssConfig.cacheName(pageLink), 889032704L);
    	if(cachedHtml == null)
    	{
    		//init dialog
    		loadingDialog = new ProgressHandler(this, new DialogCancelListener(this));
    		loadingDialog.showDialog("^v^", getString(R.string.loading_wait));

    		new FetchPageThread(this).start();
    		
    	}
    	else
    	{
    		renderPage(cachedHtml);
    	}
    	
    	Toast.makeText(this, R.string.touch_copy, Toast.LENGTH_SHORT).show();
    }

	@Override
	protected void onDestroy()
	{
		//if audio is playing, just stop it
		AudioPlayer.getInstance().stop();
		if(mp3Downloader != null) mp3Downloader.cancel();
		wordDatabase.closeAll();
		((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}  
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The volume keys always change the music stream, showing the volume bar and playing a
		// feedback sound, and are consumed by returning true. All other keys go to the default
		// handling.
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_VOLUME_UP:
			AudioManager am = (AudioManager)getSystemService(AUDIO_SERVICE);
			am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			am = (AudioManager)getSystemService(AUDIO_SERVICE);
			am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			break;
		default :
			
			return super.onKeyDown(keyCode, event);
		}
		
		return true;
	}
    
    @Override
    protected void onPause()
    {
        super.onPause();
        com.b.a.a.a(this);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        com.b.a.a.b(this);
    }

}
