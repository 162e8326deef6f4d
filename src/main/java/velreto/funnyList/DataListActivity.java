/*
 * Lists the online articles of one day. loadArticles builds the day's list URL from year, month
 * and day, looks for a cached copy under articleDir named by the URL's hash, and either parses
 * that copy at once or shows a progress dialog and starts a DataFetchTask to download it.
 * showArticles parses the JSON array into maps held in articles, writes the raw text to the cache
 * and rebinds the list. The previous and next buttons move calendar by one day and show an empty
 * list, since a fetch starts only on refresh; a tap on a row rebuilds an Article from its map and
 * opens DataContentActivity.
 */
package velreto.funnyList;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.b.a.a;

import velreto.download.DensityUtils;
import velreto.funnyList.data.Article;
import velreto.oral.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataListActivity extends ListActivity implements View.OnClickListener {

	/**
	 * Cache directory for the downloaded lists, created in onCreate when missing and emptied by
	 * options menu item 1.
	 */
	public static final String articleDir = DensityUtils.rootPath
			+ "velreto/articles/";
	/**
	 * Each entry is a Map of strings with keys id, title, date, time, text, imgNum, imgPossion and
	 * imgN/imgTypeN for N from 1 to imgNum; SimpleAdapter shows title and date.
	 */
	List articles = null;
	boolean autoLoad = true;
	ProgressDialog progressDialog = null;

	private Button previousDayButton = null;
	private Button nextDayButton = null;
	private Button refreshButton = null;

	/**
	 * Field initialisers set year, month and day to today; month is kept 1-based although
	 * Calendar.MONTH is 0-based, so March is stored as 3.
	 */
	Calendar calendar = Calendar.getInstance();
	int year = calendar.get(Calendar.YEAR);
	int month = calendar.get(Calendar.MONTH) + 1;
	int day = calendar.get(Calendar.DATE);

	boolean hasLoaded = false;
	/**
	 * Set once a day is picked with previous/next. Until then a day with no list (404) makes the
	 * fetch step back a day.
	 */
	boolean dateChosen = false;
	/**
	 * True while a fetch runs. The fetch stops reading when it is cleared.
	 */
	boolean downloading = false;

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		this.setContentView(R.layout.data_list);
		this.setTitle("文章列表： " + year + "年" + month + "月" + day + "日");
		this.articles = new ArrayList();

		this.previousDayButton = (Button) this.findViewById(R.id.button_prev);
		this.nextDayButton = (Button) this.findViewById(R.id.button_next);
		this.refreshButton = (Button) this.findViewById(R.id.button_refresh);

		this.previousDayButton.setOnClickListener(this);
		this.nextDayButton.setOnClickListener(this);
		this.refreshButton.setOnClickListener(this);

		String dir = DataListActivity.articleDir;

		if (dir != null) {
			// A trailing slash is ensured before the directory is created with all missing
			// parents.
			if (dir.endsWith("/") == false) {
				dir = dir + "/";
			}
			File file = new File(dir);
			if (file.exists() == false) {
				file.mkdirs();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		a.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		a.b(this);
	}

	/**
	 * The cache name is the URL's String.hashCode plus ".tx", so each day's URL maps to its own
	 * file; a negative hash gives a name starting with "-".
	 */
	private static String getCacheFilePath(String url) {
		if (url == null)
			return null;
		int id = url.hashCode();
		String file = DataListActivity.articleDir + id + ".tx";
		return file;
	}

	final void loadArticles() {
		String url = this.buildListUrl();
		String filePath = DataListActivity.getCacheFilePath(url);
		long time = 889032704L;
		String xml = DensityUtils.loadFromFile(filePath, time);
		// A cached text shorter than 10 characters counts as missing and triggers a download.
		if (xml == null || xml.length() < 10) {
			// A new dialog is built only when none is showing, so a refresh while one is visible
			// reuses it.
			if (this.progressDialog == null
					|| this.progressDialog.isShowing() == false) {
				this.progressDialog = new ProgressDialog(this);
				this.progressDialog.setButton("cancel",
						new DataListCancelListener(this));
				this.progressDialog.setCancelable(true);
				this.progressDialog.setMax(100);
				this.progressDialog.setTitle(R.string.str_loading);
				this.progressDialog.setIndeterminate(true);
				this.progressDialog.setCancelable(true);
				this.progressDialog.show();
			}
			// Set before the task starts; the dialog's cancel button clears it through
			// onDialogConfirm.
			this.downloading = true;
			new DataFetchTask(this).execute(new String[] { url });
		} else {
			// Cached text goes through the same parsing path as a download, using the platform
			// default charset both here and in showArticles.
			this.showArticles(xml.getBytes());
		}
	}

	/**
	 * Sets the calendar back to the day shown (year, month, day).
	 */
	final void resetCalendar() {
		// Subtracting 1 converts the stored 1-based month back to Calendar's 0-based month.
		calendar.set(this.year, this.month - 1, this.day);
	}

	/**
	 * The cancel button of the progress dialog: stops the running fetch.
	 */
	final void onDialogConfirm() {
		this.downloading = false;
	}

	/**
	 * Month and day are zero-padded to two digits, so month 3 and day 7 append "0307" after the
	 * four-digit year, followed by ".list".
	 */
	private String buildListUrl() {
		StringBuilder urlBuilder = new StringBuilder(
				"http://www.articles.example/funnylist/");
		urlBuilder.append(this.year);
		urlBuilder.append((this.month > 9 ? this.month + "" : "0" + this.month));
		urlBuilder
				.append((this.day > 9 ? this.day + "" : "0" + this.day));
		urlBuilder.append(".list");
		return urlBuilder.toString();
	}

	public final void showArticles(byte[] b) {
		try {
			// For null or empty input only the current, possibly empty, list is rebound and
			// nothing is cached.
			if (b != null && b.length != 0) {
				String xml = new String(b);
				JSONArray jarray = new JSONArray(xml);

				for (int i = 0; i < jarray.length(); i++) {
					JSONObject temp = jarray.getJSONObject(i);
					Map m = new HashMap();
					m.put("id", temp.getString("id"));
					m.put("title", temp.getString("title"));
					m.put("date", temp.getString("date"));
					m.put("time", temp.getString("time"));
					m.put("text", temp.getString("text"));
					m.put("imgNum", temp.getString("imgNum"));
					m.put("imgPossion", temp.getString("imgPossion"));

					// imgNum is read as a string and parsed; for imgNum 2 the keys img1, imgType1,
					// img2 and imgType2 are copied. A missing key throws, the catch below prints
					// it, and rows already added stay in articles without an adapter being set.
					for (int j = 1; j <= Integer.valueOf(temp
							.getString("imgNum")); j++) {
						String iurl = "img" + j;
						String itype = "imgType" + j;

						m.put(iurl, temp.getString(iurl));
						m.put(itype, temp.getString(itype));
					}

					this.articles.add(m);
				}

				// The cache is written only after every row parsed, so malformed text is never
				// saved; text loaded from the cache is written back the same way.
				String filePath = DataListActivity
						.getCacheFilePath(this.buildListUrl());
				DensityUtils.saveToFile(filePath,
						DataListActivity.articleDir, new String(b));

				SimpleAdapter adapter = new SimpleAdapter(this, this.articles,
						R.layout.data_list_row,
						new String[] { "title", "date" }, new int[] {
								R.id.row_title, R.id.article_date });
				this.setListAdapter(adapter);
			} else {
				SimpleAdapter adapter = new SimpleAdapter(this, this.articles,
						R.layout.data_list_row,
						new String[] { "title", "date" }, new int[] {
								R.id.row_title, R.id.article_date });
				this.setListAdapter(adapter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View b) {
		// Every button empties the list first, so previous and next leave an empty list until
		// refresh.
		this.articles.clear();
		int id = b.getId();
		if (id == R.id.button_refresh) {
			loadArticles();
		} else if (id == R.id.button_prev) {
			// Calendar handles month and year rollover, so stepping back from day 1 of month 3
			// gives the last day of month 2.
			calendar.add(Calendar.DAY_OF_YEAR, -1);
			this.dateChosen = true;
			this.year = calendar.get(Calendar.YEAR);
			this.month = calendar.get(Calendar.MONTH) + 1;
			this.day = calendar.get(Calendar.DATE);
			this.setTitle("每日在线： " + year + "年" + month + "月" + day + "日");

			SimpleAdapter adapter = new SimpleAdapter(this, this.articles,
					R.layout.data_list_row, new String[] { "title", "date" },
					new int[] { R.id.row_title, R.id.article_date });
			this.setListAdapter(adapter);
		} else if (id == R.id.button_next) {
			calendar.add(Calendar.DAY_OF_YEAR, 1);
			this.dateChosen = true;
			this.year = calendar.get(Calendar.YEAR);
			this.month = calendar.get(Calendar.MONTH) + 1;
			this.day = calendar.get(Calendar.DATE);
			this.setTitle("每日在线： " + year + "年" + month + "月" + day + "日");

			SimpleAdapter adapter = new SimpleAdapter(this, this.articles,
					R.layout.data_list_row, new String[] { "title", "date" },
					new int[] { R.id.row_title, R.id.article_date });
			this.setListAdapter(adapter);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 0, R.string.str_clear_cache);
		return true;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Article article = new Article();
		// id, imgNum and imgPossion are parsed from their strings into numbers; a non-numeric
		// value throws NumberFormatException.
		article.setId(Long.valueOf((String) ((HashMap) this.articles.get(position))
				.get("id")));
		article.setTitle((String) ((HashMap) this.articles.get(position)).get("title"));
		article.setDate((String) ((HashMap) this.articles.get(position)).get("date"));
		article.setTime((String) ((HashMap) this.articles.get(position)).get("time"));
		article.setText((String) ((HashMap) this.articles.get(position)).get("text"));
		int imgNum = Integer.valueOf((String) ((HashMap) this.articles.get(position))
				.get("imgNum"));
		article.setImgNum(imgNum);
		article.setImgPossion(Integer.valueOf((String) ((HashMap) this.articles
				.get(position)).get("imgPossion")));

		// One map collects every imgN/imgTypeN pair and the same map is added once per image, so
		// getImages().size() equals imgNum.
		Map imgInfo = new HashMap();
		for (int i = 1; i <= imgNum; i++) {
			String url = "img" + i;
			String type = "imgType" + i;

			imgInfo.put(url, (String) ((HashMap) this.articles.get(position)).get(url));
			imgInfo.put(type, (String) ((HashMap) this.articles.get(position)).get(type));

			article.getImages().add(imgInfo);
		}

		Intent intent = new Intent(this, DataContentActivity.class);
		Bundle b = new Bundle();
		// This key matches the one DataContentActivity reads with getSerializableExtra.
		b.putSerializable("velreto.funnyList.DataContent", article);
		intent.putExtras(b);
		startActivity(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Item 1 comes from onCreateOptionsMenu; other ids are ignored but still reported as
		// handled.
		switch (item.getItemId()) {
		case 1:
			DensityUtils.clearDirectory(articleDir);
			break;
		}
		return true;
	}
}
