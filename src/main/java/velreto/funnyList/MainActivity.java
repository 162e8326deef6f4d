/*
 * Home menu. Each button either opens a local article category through openArticle, starting from
 * the index WordDatabase returns for that category, or launches another screen: the life section,
 * the online list (only when the network is available), update, collection and about. The back key
 * asks for confirmation before exiting, and the options menu opens the feedback form or an RSS
 * list configured from string resources. The WordDatabase helper is created at the end of
 * onCreate, used by onClick and closed in onDestroy.
 */
package velreto.funnyList;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import velreto.database.WordDatabase;
import velreto.download.NetworkUtil;
import velreto.funnyList.config.AppInfo;
import velreto.oral.R;
import velreto.rss.activity.RssContentListUI;

public class MainActivity extends Activity implements View.OnClickListener {
	private Button classicButton = null;
	private Button lifeButton = null;
	private Button funnyListButton = null;
	private Button adultButton = null;
	private Button growButton = null;
	private Button funnyMessageButton = null;
	private Button updateButton = null;
	private Button collectionButton = null;
	private Button aboutButton = null;
	
	WordDatabase database = null;
	
	/**
	 * The target activity class comes from AppInfo, and the category and start article are passed
	 * under the funnyList articleType and articleId keys.
	 */
	private void openArticle(int articleType, long articleIndex) {
		Intent intent = new Intent(this, AppInfo.getArticleActivity());
		
		intent.putExtra("velreto.funnyList.articleType", articleType);
		intent.putExtra("velreto.funnyList.articleId", articleIndex);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		int id = v.getId();
		if (id == R.id.button_classic) {
			com.b.a.a.a(this,
					"read_classic_joke", 4);

			// Category 1 with 10001 as the third argument; every category here follows the pattern
			// type × 10000 + 1, e.g. type 14 with 140001.
			openArticle(1, this.database.getCurrentIndex(this, 1, 10001));
		} else if (id == R.id.button_life) {
			com.b.a.a.a(this,
					"read_life", 4);

			// The life section opens its own activity directly, without a stored index.
			startActivity(new Intent(this, LifeActivity.class));
		} else if (id == R.id.button_online) {
			com.b.a.a.a(this,
					"read_funny_list", 4);
			// The online list needs the network, so when none is available only a long toast is
			// shown.
			if (!NetworkUtil.isNetworkAvailable(this))
				Toast.makeText(this, R.string.networkFail, Toast.LENGTH_LONG)
						.show();
			else {
				intent = new Intent();
				intent.setClass(this, DataListActivity.class);
				startActivity(intent);
			}
		} else if (id == R.id.button_adult) {
			com.b.a.a.a(this,
					"read_adult", 4);
			openArticle(2, this.database.getCurrentIndex(this, 2, 20001));
		} else if (id == R.id.button_grow) {
			com.b.a.a.a(this,
					"read_grow", 4);
			openArticle(14, this.database.getCurrentIndex(this, 14, 140001));
		} else if (id == R.id.button_feature_text) {
			com.b.a.a.a(this,
					"read_funny_message", 4);
			openArticle(3, this.database.getCurrentIndex(this, 3, 30001));
		} else if (id == R.id.button_update) {
			// Update and about open their screens directly, with no other call before.
			intent = new Intent();
			intent.setClass(this, UpdateActivity.class);
			startActivity(intent);
		} else if (id == R.id.button_collection) {
			com.b.a.a.a(this,
					"read_collection", 4);
			intent = new Intent();
			intent.setClass(this, CollectionActivity.class);
			startActivity(intent);
		} else if (id == R.id.button_about) {
			intent = new Intent();
			intent.setClass(this, AppInfo.getAboutActivity());
			startActivity(intent);
		}
	}

	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		this.setContentView(R.layout.menu);

		this.classicButton = (Button) this.findViewById(R.id.button_classic);
		this.lifeButton = (Button) this.findViewById(R.id.button_life);
		this.funnyListButton = (Button) this.findViewById(R.id.button_online);
		this.adultButton = (Button) this.findViewById(R.id.button_adult);
		this.growButton = (Button) this.findViewById(R.id.button_grow);
		this.funnyMessageButton = (Button) this
				.findViewById(R.id.button_feature_text);
		this.updateButton = (Button) this.findViewById(R.id.button_update);
		this.collectionButton = (Button) this
				.findViewById(R.id.button_collection);
		this.aboutButton = (Button) this.findViewById(R.id.button_about);

		this.classicButton.setOnClickListener(this);
		this.lifeButton.setOnClickListener(this);
		this.funnyListButton.setOnClickListener(this);
		this.adultButton.setOnClickListener(this);
		this.growButton.setOnClickListener(this);
		this.funnyMessageButton.setOnClickListener(this);
		this.updateButton.setOnClickListener(this);
		this.collectionButton.setOnClickListener(this);
		this.aboutButton.setOnClickListener(this);

		HighlightUtil.applyHighlight(this.classicButton);
		HighlightUtil.applyHighlight(this.lifeButton);
		HighlightUtil.applyHighlight(this.funnyListButton);
		HighlightUtil.applyHighlight(this.adultButton);
		HighlightUtil.applyHighlight(this.growButton);
		HighlightUtil.applyHighlight(this.funnyMessageButton);
		HighlightUtil.applyHighlight(this.updateButton);
		HighlightUtil.applyHighlight(this.collectionButton);
		HighlightUtil.applyHighlight(this.aboutButton);

		// Created last; onClick needs it, and clicks cannot arrive before onCreate returns.
		this.database = new WordDatabase();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.database.closeAll();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The dialog's negative button only dismisses it, using DismissListener; the positive one
		// uses ExitAppListener.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("要退出本程序吗？");
			builder.setNegativeButton(R.string.cancle, new DismissListener(
					this));
			builder.setPositiveButton(R.string.str_exit, new ExitAppListener(
					this));
			AlertDialog dialog = builder.create();
			dialog.show();
		}

		// The back key never reaches the default handling; other keys do.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Ids 1 and 2 are the cases handled in onOptionsItemSelected.
		menu.add(0, 1, 0, R.string.menu_feedback);
		menu.add(0, 2, 0, R.string.menu_rss);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			startActivity(new Intent(this, FreebackActivity.class));
			break;
		case 2:
			// The RSS screen receives its feed title, link and type as extras read from string
			// resources.
			startActivity(new Intent(this, RssContentListUI.class)
					.putExtra("title", getString(R.string.rss_feed_title))
					.putExtra("link", getString(R.string.rss_feed_link))
					.putExtra("type", getString(R.string.rss_feed_type)));
			break;
		}
		return true;
	}

	@Override
	protected void onPause() {
		// Only the default pause handling runs here.
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Only the default resume handling runs here.
		super.onResume();
	}
}
