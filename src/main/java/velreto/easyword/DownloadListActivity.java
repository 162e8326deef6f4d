/*
 * Lists every 60-word lesson of a category with whether its audio directory exists. The user ticks
 * lessons to download against a remaining-download quota stored as "OpenMp3Download" in the
 * "setting" preferences. Ticks live in the static ItemAdapter.checkedStates, keyed by list
 * position; onItemClick and the select-all box update it together with the local
 * remainingDownloads counter, which this class never writes back and which onResume and
 * onCheckedChanged reset from preferences. The download button starts one DownloadThread for the
 * first ticked lesson, and DownloadHandler receives its results after queueSelectedItems.
 */
package velreto.easyword;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import velreto.database.WordDatabase;
import velreto.download.DownloadThread;
import velreto.download.NetworkUtil;
import velreto.easyword.routing.ActivityRouter;
import velreto.oral.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadListActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

	private final String itemIdKey = "item_ID";
	private final String itemSizeKey = "item_size";
	private final String itemStateKey = "item_state";
	/**
	 * The state strings are compared with equals to decide whether a lesson costs a download, so
	 * the map values must use exactly these constants.
	 */
	private final String stateDownloaded = "有了";
	private final String stateNotDownloaded = "未下载";
	List items = null;
	ItemAdapter listItemAdapter = null;
	private ListView listView = null;
	private Button downloadButton = null;
	private Button moreFreeButton = null;
	private CheckBox selectAllBox = null;
	private TextView remainingText = null;
	WordDatabase wordDb = null;
	SharedPreferences prefs = null;
	SharedPreferences.Editor prefsEditor = null;
	private int wordTotal = 0;
	private int lessonCount = 1; // 页面每个ListItem代表一定数量的单词
	int wordCategory; // words category
	/**
	 * A display-only count of the quota left after the current ticks; it is never written to
	 * preferences in this class.
	 */
	int remainingDownloads = 0;
	DownloadHandler downloader = null;
	ProgressDialog downloadDialog = null;
	boolean downloading = false;
	int downloadCounter = 0;

	public final boolean hasLessonAudio(int lesson) {
		return (new File(DownloadThread.easywordDir + wordCategory + "/" + lesson))
				.exists();
	}

	/**
	 * Stops the queue: the lesson in progress finishes, then DownloadHandler drops the rest.
	 */
	final void cancelDownload() {
		downloading = false;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The counter is reset from preferences on every change. Select-all then ticks
		// not-downloaded lessons in list order until the count runs out, shows a toast and stops;
		// with 5 left and 8 missing lessons, only the first 5 are ticked. Already-downloaded
		// lessons are not ticked, while unchecking clears every position.
		remainingDownloads = prefs.getInt("OpenMp3Download", 5);
		remainingText.setText(remainingDownloads + "");
		Map<String, String> tempMap;

		int listSize = items.size();
		for (int i = 0; i < listSize; i++) {
			if (isChecked) {
				tempMap = (Map<String, String>) items.get(i);
				if (tempMap.get(itemStateKey).equals(stateNotDownloaded)) {
					if (remainingDownloads <= 0) {
						Toast.makeText(
								DownloadListActivity.this,
								"您的剩余下载次数只有"
										+ prefs.getInt("OpenMp3Download", 5)
										+ "次，要下载更多请开通“更多自由”", Toast.LENGTH_SHORT)
								.show();
						break;
					}
					remainingDownloads--;
					remainingText.setText(remainingDownloads + "");
					ItemAdapter.checkedStates.put(i, true); // ListItem check
															// state
					listItemAdapter.notifyDataSetChanged();
				}
			} else {
				ItemAdapter.checkedStates.put(i, false); // ListItem check state
				listItemAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();

		// Positions are scanned in order and only the first ticked one is started; the return
		// keeps a single thread running. Position i maps to lesson i+1 and file "<i+1>.mp4".
		if (vid == R.id.downloadSelectedButton) {
			if (NetworkUtil.isNetworkAvailable(this)) {
				for (int i = 0; i < items.size(); i++) {
					if ((Boolean) ItemAdapter.checkedStates.get(i)) {
						downloading = true;
						this.downloadDialog = new ProgressDialog(this);
						downloadDialog.setButton("cancel",
								new DownloadListCancelListener(this));

						downloadDialog.setTitle("正在下载第" + (i + 1)
								+ "课的真人发音包...");
						downloadDialog.setIndeterminate(true);
						downloadDialog.setCancelable(true);
						downloadDialog.show();
						this.downloader.queueSelectedItems();
						String filename = (i + 1) + ".mp4";
						String url = "http://203.0.113.1/resources/" + this.wordCategory + '/'
								+ filename;
						DownloadThread downloadThread = new DownloadThread(DownloadListActivity.this,
								downloader, url, filename);
						downloadThread.setSavePath(DownloadThread.easywordDir + wordCategory + "/");
						downloadThread.start();
						return;
					}
				}
			} else {
				Toast.makeText(DownloadListActivity.this, R.string.networkFail,
						Toast.LENGTH_LONG).show();
			}
		} else if (vid == R.id.moreFreeButton) {
			Intent intent = new Intent();
			// The target class comes from ActivityRouter rather than being fixed here.
			Class<?> helpActivity = ActivityRouter.getMoreFreedomActivity();
			intent.setClass(DownloadListActivity.this, helpActivity);
			this.startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.downloadList);

		listView = (ListView) this.findViewById(R.id.lessonList);
		listView.setOnItemClickListener(this);

		downloadButton = (Button) this.findViewById(R.id.downloadSelectedButton);
		downloadButton.setOnClickListener(this);

		moreFreeButton = (Button) this.findViewById(R.id.moreFreeButton);
		moreFreeButton.setOnClickListener(this);

		selectAllBox = (CheckBox) this.findViewById(R.id.selectAllBox);
		selectAllBox.setOnCheckedChangeListener(this);

		remainingText = (TextView) this.findViewById(R.id.remainingText);

		Intent intent = this.getIntent();
		wordCategory = intent.getIntExtra("velreto.easyword.wordCategory", 3);

		prefs = getSharedPreferences("setting", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		remainingDownloads = prefs.getInt("OpenMp3Download", 5);
		remainingText.setText(remainingDownloads + "");
		wordDb = new WordDatabase();
		wordTotal = wordDb.countWords(this, wordCategory);
		// lessonCount rounds wordTotal/60 up: 121 words give 120/60+1 = 3 lessons and 60 words
		// give 1. With 0 words, Java integer division gives (-1)/60 = 0, so the list still shows
		// one lesson.
		lessonCount = (wordTotal - 1) / 60 + 1; // 总页数
		items = new ArrayList<Map<String, String>>();
		Map<String, String> map;
		for (int i = 1; i <= lessonCount; i++) {
			map = new HashMap<String, String>();
			map.put(itemIdKey, "" + i);
			// The size label is fixed text and is not computed from files.
			map.put(itemSizeKey, "250K");
			if (this.hasLessonAudio(i)) {
				map.put(itemStateKey, stateDownloaded);
			} else {
				map.put(itemStateKey, stateNotDownloaded);
			}
			items.add(map);
		}
		// 列表项适配器
		listItemAdapter = new ItemAdapter(this, items,
				new String[] { itemIdKey, itemSizeKey,
						itemStateKey }, new int[] { R.id.itemId,
						R.id.itemSize, R.id.itemState });

		listView.setAdapter(listItemAdapter);
		downloader = new DownloadHandler(DownloadListActivity.this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		ItemViewHolder holder = (ItemViewHolder) view.getTag();

		Map<String, String> tempMap = (Map<String, String>) items.get(position);
		if (tempMap.get(itemStateKey).equals(stateNotDownloaded)) {
			if (!holder.checkBox.isChecked())
			{
				if (remainingDownloads > 0) {
					remainingDownloads--;
					remainingText.setText(remainingDownloads + "");
					holder.checkBox.setChecked(true);
					ItemAdapter.checkedStates.put(position, true); // Keep
																	// ListItem
																	// check
																	// state
				} else {
					Toast.makeText(
							DownloadListActivity.this,
							"您的剩余下载次数只有"
									+ prefs.getInt("OpenMp3Download", 5)
									+ "次，要下载更多请开通“更多自由”", Toast.LENGTH_SHORT).show();
				}
			} else {
				remainingDownloads++;
				remainingText.setText(remainingDownloads + "");
				holder.checkBox.setChecked(false);
				ItemAdapter.checkedStates.put(position, false); // Keep ListItem
																// check state
			}
		} else {
			holder.checkBox.toggle(); // toggle
			ItemAdapter.checkedStates.put(position, holder.checkBox.isChecked()); // Keep
																					// ListItem
																					// check
																					// state
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.b.a.a.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.b.a.a.b(this);
		//refresh surplus downloads
		remainingDownloads = prefs.getInt("OpenMp3Download", 5);
		remainingText.setText(remainingDownloads + "");
	}
}
