/*
 * Serves as a menu screen: onCreate binds ten buttons to one onClick, which either starts another
 * activity directly or, for the five word-list buttons, goes through openDictionary.
 * openDictionary checks whether the named list file exists on external storage or in the data
 * directory. If it exists in neither, it shows a download prompt; otherwise it maps the file name
 * to a category number and starts SelectCorseActivity with it. onCreate also sets padding from the
 * screen height and warns when external storage is not mounted, and onDestroy closes the
 * WordDatabase that onCreate opened.
 */
package velreto.easyword;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import velreto.database.DatabaseHelper;
import velreto.database.WordDatabase;
import velreto.download.DownloadThread;
import velreto.download.NetworkUtil;
import velreto.funnyList.DataListActivity;
import velreto.funnyList.RecommendActivity;
import velreto.oral.R;

import java.io.File;

public class EasyWordActivity extends DictBaseActivity implements
		View.OnClickListener {
	private Button btnCet4All = null, btnCet6All = null, btnYan = null,
			btnMyNewWord = null, btnEveryDay = null, btnRecommend = null,
			btnLocalDict = null, btnHeight = null,
			btnMiddle = null, btnMicroMsg = null;

	@Override
	public void onClick(View v) {
		Intent intent;
		// Dispatch is by view id; any id not listed in this switch falls through with no effect.
		switch (v.getId()) {
		case R.id.ew_btnLocalDict:
			com.b.a.a.a(this, "localDict", 5);
			intent = new Intent();
			intent.setClass(EasyWordActivity.this, LocalDictActivity.class);
			startActivity(intent);

			break;
		case R.id.ew_btnCET4All:
			com.b.a.a.a(this, "read_cet4_all", 5);
			openDictionary("cet4all.db");

			break;
		case R.id.ew_btnCET6All:
			com.b.a.a.a(this, "read_cet6_all", 5);
			openDictionary("cet6all.db");

			break;
		case R.id.ew_btnMicroMsg:
			intent = new Intent();
			intent.setClass(EasyWordActivity.this, MicroMsgUI.class);
			startActivity(intent);

			break;

		case R.id.ew_btnYan:
			com.b.a.a.a(this, "read_yan_all", 5);

			openDictionary("yanall.db");

			break;
		case R.id.ew_btnMiddle:

			com.b.a.a.a(this, "read_middle_all", 5);

			openDictionary("middle.mp4");

			break;

		case R.id.ew_btnMyNewWord:
			com.b.a.a.a(this, "my_new_word", 5);

			startActivity(new Intent(EasyWordActivity.this,
					NewWordsListActivity.class));

			break;
		case R.id.ew_btnHeight:
			com.b.a.a.a(this, "read_height_all", 5);
			openDictionary("height.mp4");
			break;

		case R.id.ew_btnRecommend:
			intent = new Intent();
			intent.setClass(EasyWordActivity.this, RecommendActivity.class);
			startActivity(intent);

			break;
		case R.id.ew_btnEveryDay:
			com.b.a.a.a(this, "read_funny_list", 4);

			// The daily list needs a connection. When NetworkUtil.isNetworkAvailable(this) is false, the click
			// shows a toast and returns without starting anything.
			if (!NetworkUtil.isNetworkAvailable(this)) {
				Toast.makeText(EasyWordActivity.this, R.string.networkFail,
						Toast.LENGTH_LONG).show();
				return;
			}
			intent = new Intent();
			intent.setClass(EasyWordActivity.this, DataListActivity.class);
			startActivity(intent);

			break;
		}
	}

	@Override
	public final int getLayoutId() {
		return R.layout.easyword;
	}

	DownloadResultHandler downloadHandler = null;
	ProgressDialog progressDialog = null;
	/**
	 * Set by openDictionary before the existence check, so it holds the most recently requested
	 * file name whether the download prompt or the lesson selector follows.
	 */
	String dictFile = "";

	private void openDictionary(String dictFileName) {
		this.dictFile = dictFileName;
		// The file counts as present if it exists at the path DownloadThread builds for it or if
		// DatabaseHelper finds it in the data directory; the download prompt appears only when
		// both checks fail.
		File f = new File(DownloadThread.buildPath(dictFileName));
		if (!f.exists() && !DatabaseHelper.isDbInDataDir(dictFileName)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					EasyWordActivity.this);
			builder.setMessage("请先下载该词库文件.\n"
					+ "词库大小: 四级748K, 六级494K, 考研480K, 高中641K, 初中317K");
			builder.setNegativeButton(R.string.cancle,
					new EasyWordDismissListener(EasyWordActivity.this));
			builder.setPositiveButton(R.string.ld_download_dict,
					new StartDownloadClickListener(this));
			builder.create().show();
		} else {
			// Maps each known file name to the category number passed to SelectCorseActivity, so
			// yanall.db gives 5 and height.mp4 gives 7; a name not in this chain returns without
			// starting anything.
			int category = 0;
			if (dictFileName.equals("cet4all.db")) {
				category = 3;
			} else if (dictFileName.equals("cet6all.db")) {
				category = 4;
			} else if (dictFileName.equals("yanall.db")) {
				category = 5;
			} else if (dictFileName.equals("middle.mp4")) {
				category = 6;
			} else if (dictFileName.equals("height.mp4")) {
				category = 7;
			}
			else
				return;
			Intent intent;
			intent = new Intent(EasyWordActivity.this,
					SelectCorseActivity.class);
			// SelectCorseActivity reads this key and falls back to category 1 when it is absent.
			intent.putExtra("velreto.easyword.wordCategory", category);
			startActivity(intent);
		}
	}

	WordDatabase wordDatabase = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		wordDatabase = new WordDatabase();
		btnCet4All = (Button) findViewById(R.id.ew_btnCET4All);
		btnCet6All = (Button) findViewById(R.id.ew_btnCET6All);
		btnYan = (Button) findViewById(R.id.ew_btnYan);
		btnMyNewWord = (Button) findViewById(R.id.ew_btnMyNewWord);
		btnEveryDay = (Button) findViewById(R.id.ew_btnEveryDay);
		btnRecommend = (Button) findViewById(R.id.ew_btnRecommend);
		btnLocalDict = (Button) findViewById(R.id.ew_btnLocalDict);
		btnMicroMsg = (Button) findViewById(R.id.ew_btnMicroMsg);
		btnMicroMsg.setOnClickListener(this);
		btnCet4All.setOnClickListener(this);
		btnCet6All.setOnClickListener(this);
		btnYan.setOnClickListener(this);
		btnMyNewWord.setOnClickListener(this);
		btnEveryDay.setOnClickListener(this);
		btnRecommend.setOnClickListener(this);
		btnLocalDict.setOnClickListener(this);

		btnHeight = (Button) findViewById(R.id.ew_btnHeight);
		btnHeight.setOnClickListener(this);

		btnMiddle = (Button) findViewById(R.id.ew_btnMiddle);
		btnMiddle.setOnClickListener(this);

		downloadHandler = new DownloadResultHandler(this);

		// Padding is chosen by display height in pixels: above 1000 gets 30 at top and bottom,
		// above 830 gets 25, and anything else keeps the layout's own padding; a height of 900
		// takes the second branch.
		if (this.getWindowManager().getDefaultDisplay().getHeight() > 1000) {
			findViewById(R.id.ew_top_ll).setPadding(10, 30, 10, 30);
			findViewById(R.id.ew_wordBtns_ll).setPadding(10, 30, 10, 30);
		} else if (this.getWindowManager().getDefaultDisplay().getHeight() > 830) {
			findViewById(R.id.ew_top_ll).setPadding(10, 25, 10, 25);
			findViewById(R.id.ew_wordBtns_ll).setPadding(10, 25, 10, 25);
		}

		// When external storage is not mounted, only a dialog is shown and onCreate still
		// completes; the check runs once each time the activity is created.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.no_sd_card);
			builder.setPositiveButton(R.string.ok,
					new EasyWordDismissListener(this));
			builder.create().show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Releases the WordDatabase created in onCreate, so onCreate must have run for this field
		// to be non-null.
		wordDatabase.closeAll();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}
}
