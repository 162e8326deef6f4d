/*
 * Click handler that opens a second RssPageUI for the page's lyric. lrcLink is preferred and
 * tranLink is the fallback; with neither, it only shows a toast. The new screen gets type 0 and
 * the current title.
 */
package velreto.rss.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import velreto.oral.R;

/**
 * The lyric button opens the page's .lrc link, or else its translation link, as a plain-text
 * RssPageUI.
 */
final class LyricButtonListener implements View.OnClickListener
{
	final RssPageUI ui;
	
	LyricButtonListener(RssPageUI ui)
	{
		this.ui = ui;
	}
	
	@Override
	public void onClick(View v)
	{
		String link = ui.lrcLink != null ? ui.lrcLink : ui.tranLink;
		if(link == null)
		{
			Toast.makeText(ui, R.string.rss_no_lyric, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(ui, RssPageUI.class);
		intent.putExtra("type", 0);
		intent.putExtra("link", link);
		intent.putExtra("title", ui.getTitle().toString());
		ui.startActivity(intent);
	}
}
