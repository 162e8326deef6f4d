/*
 * Shows the items of one RSS feed in a list, with the feed named by the "title" extra of the
 * starting intent. onCreate first reads a serialized RssFeed from a cache file under
 * RssConfig.FEED_CACHE_DIR named by that title. If none is usable, it shows a loading dialog and
 * starts a FetchFeedThread with this activity; otherwise it calls populateList at once. The static
 * fetchFeed and saveFeed parse a feed from the network with RssSaxHandler and write one back with
 * Java serialization. populateList attaches an RssItemAdapter that reads the items and feed fields
 * of this activity directly.
 */
package velreto.rss.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import velreto.oral.R;
import velreto.download.DensityUtils;
import velreto.download.ProgressHandler;
import velreto.rss.data.RssConfig;
import velreto.rss.data.RssFeed;
import velreto.rss.parser.RssSaxHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class RssContentListUI extends ListActivity implements View.OnClickListener
{
	public final String logTag = "RssReader";
	
	List items;
	
	RssFeed feed;
	
	int type;
	
	private Button actionButton;
	
	String title ;
	
	ProgressHandler loadingDialog = null;
	
	/**
	 * Does nothing while feed is null. A feed with no items is never listed: the activity opens
	 * the intent's "link" extra with ACTION_VIEW in whatever app handles it, then finishes itself.
	 * items is stored before the adapter is created because RssItemAdapter.getCount reads
	 * items.size().
	 */
	final void populateList()
	{
		if(feed == null) return;
		items = feed.getItems();
		if(items==null || items.size()==0)
		{
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(getIntent().getStringExtra("link")));
			
			startActivity(intent);
			finish();
			return;
		}
		
		setListAdapter(new RssItemAdapter(this, this)); 
		
		setSelection(0);
	}
	
	/**
	 * Overwrites the file at path with the serialized feed, creating the file first if needed.
	 * Returns false when any step throws, including when the feed cannot be serialized.
	 */
	public static boolean saveFeed(RssFeed feed, String path)
	{
		boolean fetched;
		try
		{
			File f =new File( path);
			if(!f.exists())
			{
				f.createNewFile();
			}
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f));
			
			out.writeObject(feed);
			out.close();
			fetched = true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			fetched = false;
		}
		
		return fetched;
	}
	
	/**
	 * Downloads the feed at link, SAX-parses it and returns what RssSaxHandler built. A bad URL, a
	 * network error or a parse error all give null, with no stack trace.
	 */
	static RssFeed fetchFeed(String link)
	{
		RssFeed feed;
		try
		{
			URL url = new URL(link);
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			XMLReader reader = parser.getXMLReader();
			//external entities are resolved to empty content
			reader.setEntityResolver(new EntityResolver()
			{
				public InputSource resolveEntity(String publicId, String systemId)
				{
					return new InputSource(new StringReader(""));
				}
			});
			RssSaxHandler saxHandler = new RssSaxHandler();
			reader.setContentHandler(saxHandler);

			reader.parse(new InputSource(url.openStream()));
			feed = saxHandler.getFeed();
		}
		catch(Exception e)
		{
			feed = null;
		}
		
		return feed;
	}
	
	private static RssFeed loadCachedFeed(String path)
	{
		File f = new File(path);
		RssFeed feed;
		// A cache file counts only while its last change is at most 18 hours old: 18 * 3600000 ms
		// = 64,800,000 ms. Older or missing files, directories and files that fail to deserialize
		// all give null.
		if( f.exists() && f.isFile() &&
				(System.currentTimeMillis() - f.lastModified()) <= 18*3600000)
		{
			try
			{
				ObjectInputStream in = new ObjectInputStream(new FileInputStream(f));
				
				feed =  (RssFeed) (in.readObject());
				in.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
				feed = null;
			}
		}
		else
		{
			feed = null;
		}
		
		return feed;
	}
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.btnAction:
			
			break;
		}
	}
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rss_content_list_ui);
        
        actionButton = (Button)findViewById(R.id.btnAction);
        actionButton.setOnClickListener(this);
        
        title = getIntent().getStringExtra("title");
        setTitle(title);
        
        type = Integer.valueOf(getIntent().getStringExtra("type"));
        
        feed = loadCachedFeed(RssConfig.FEED_CACHE_DIR + title);

        if(feed == null)
        {
    		loadingDialog = new ProgressHandler(this, new FeedDialogListener(this));
    		loadingDialog.showDialog("^v^", getString(R.string.loading_wait));
            new FetchFeedThread(this).start();
        }
        else
        {
        	
        	populateList();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
    	menu.add(0, 1, 0, R.string.menu_clear);
		return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
    	// Item id 1 is the only entry added in onCreateOptionsMenu, and it empties
    	// RssConfig.ROOT_DIR. Every selection returns true, so no item reaches the default
    	// handling.
    	switch(item.getItemId())
    	{
    	case 1:
    		
			DensityUtils.clearDirectory(RssConfig.ROOT_DIR);
    		
    		break;
    	}
    	return true;
    }
    
    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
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
