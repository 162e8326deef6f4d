/*
 * onCreate sets version to the stored database version plus one, keeps an UpdateHandler, disables
 * the button and starts fetching the info file. A tap then fetches package version; with no
 * network it instead offers to cancel or to go to the recommend screen. Both fetches go through
 * startDownload, whose isDownloading flag is the only stop signal, cleared by the dialog's cancel
 * button and by onDestroy.
 */
package velreto.funnyList;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import velreto.database.WordDatabase;
import velreto.download.NetworkUtil;
import velreto.oral.R;

/**
 * Update screen. On open it fetches and shows what the next article package holds; the button
 * fetches that package (number dbVersion + 1), whose articles ParseArticlesThread stores.
 */
public class UpdateActivity extends Activity implements View.OnClickListener {
	private static final String UPDATE_URL = "http://www.articles.example/funnylist/update/";

	WordDatabase database = null;
	/** The package to fetch: the stored version + 1. */
	int version;
	Button updateButton = null;
	TextView infoView = null;
	ProgressDialog progressDialog = null;
	UpdateHandler handler = null;
	/** Cleared to stop a running DownloadThread. */
	boolean isDownloading = false;

	/**
	 * The progress dialog's cancel button: stops the download.
	 */
	static void cancelUpdate(UpdateActivity activity) {
		activity.isDownloading = false;
	}

	/**
	 * Shows a cancelable progress dialog and fetches url on a DownloadThread, which reports to
	 * handler under messageKey.
	 */
	private void startDownload(String url, String messageKey) {
		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setTitle(R.string.str_loading);
		this.progressDialog.setIndeterminate(true);
		this.progressDialog.setCancelable(true);
		this.progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
				getString(R.string.cancle), new UpdateCancelListener(this));
		this.progressDialog.show();
		// Set before the thread starts, so its first check already sees it set.
		this.isDownloading = true;
		new DownloadThread(this, url, messageKey).start();
	}

	@Override
	public void onClick(View v) {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.networkFail);
			builder.setNegativeButton(R.string.cancle, new UpdateDismissListener(this));
			builder.setPositiveButton(R.string.goto_recommend, new StartActivityListener(this));
			builder.create().show();
			return;
		}
		// Example: a stored version of 3 makes version 4, so "4.gz" is appended to the update
		// address.
		startDownload(UPDATE_URL + this.version + ".gz", "velreto.funnyList.update_package");
	}

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		this.setContentView(R.layout.update);

		this.database = new WordDatabase();
		// Read only once here; version does not change while the screen is open.
		this.version = this.database.getDbVersion(this) + 1;
		this.handler = new UpdateHandler(this);

		this.infoView = (TextView) this.findViewById(R.id.update_info);
		this.updateButton = (Button) this.findViewById(R.id.update_button);
		// setOnClickListener also makes the button clickable, which is why the setClickable(false)
		// below must come after it.
		this.updateButton.setOnClickListener(this);
		// UpdateHandler makes it clickable once the update info came.
		this.updateButton.setClickable(false);

		// Different message keys let the handler tell the info result from the package result.
		startDownload(UPDATE_URL + "info.gz", "velreto.funnyList.update_info");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A download still running when the screen closes stops once it sees the cleared flag.
		this.isDownloading = false;
		this.database.closeAll();
	}
}
