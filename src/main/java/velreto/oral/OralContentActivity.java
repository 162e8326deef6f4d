/*
 * Shows one oral lesson loaded from WordDatabase by its numeric file extra. It plays the lesson's
 * MP3 through the shared AudioPlayer, opens the lyric screen, changes font size and read mode, and
 * downloads a missing MP3. A download passes from the confirmation dialog to
 * DownloadConfirmListener, which starts Mp3DownloadThread. DownloadHandler then updates the
 * progress dialog on the UI thread. The package-private fields are the state these listeners read
 * and write.
 */
package velreto.oral;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import velreto.database.WordDatabase;
import velreto.download.AudioPlayer;
import velreto.download.NetworkUtil;
import velreto.funnyList.options.DisplayOptions;

public class OralContentActivity extends Activity implements View.OnClickListener {
	/**
	 * Text size in dip taken from the store. FontSizeListener changes it, and the size dialog
	 * compares its integer part with the choices.
	 */
	float fontSize;

	/**
	 * Index into DisplayOptions.readModes. applyReadMode handles 0, 1 and 2 and leaves the screen
	 * unchanged for any other value.
	 */
	int readMode;
	private Button fontSizeButton = null, readModeButton = null;
	TextView titleView = null, contentView = null;
	private Button backButton = null;
	private TextView doubleLanguageButton = null;
	private Button lrcModeButton = null, playButton = null, downloadButton = null;

	private String itemName = "", itemFile = "";
	OralItem item = null;
	/**
	 * True only while this screen has playback running. A pause sets it false, so the next play
	 * tap resumes.
	 */
	private boolean playing = false;
	/**
	 * Shared with Mp3DownloadThread. The confirm listener sets it, the download loop polls it, and
	 * cancel or finish clears it.
	 */
	boolean downloading = false;
	WordDatabase store = null;
	ProgressDialog downloadDialog = null;
	DownloadHandler downloadHandler = null;
	/**
	 * While true, a finished download takes 8 points from the store.
	 */
	boolean autoSave = true;

	/**
	 * 判断音频文件是否可用
	 */
	private boolean isMp3Ready() {
		// Returns false with no toast when no item is loaded. State 1 counts as ready even if the
		// file is missing.
		boolean retVal = false;
		if (item != null) {
			if (item.getState() == 1
					|| new File(OralItem.appDir + item.getFileName()).exists()) {
				retVal = true;
			} else {
				Toast.makeText(this, "请先下载MP3文件.", Toast.LENGTH_SHORT).show();
			}
		}
		return retVal;
	}

	public final void applyReadMode() {
		// Each mode pairs a background drawable with one text color that the title and body share.
		if (readMode == 0) {
			findViewById(R.id.oc_relativeLayout).setBackgroundResource(
					R.drawable.bg2);
			titleView.setTextColor(0xFF202020);
			contentView.setTextColor(0xFF202020);
		} else if (readMode == 1) {
			findViewById(R.id.oc_relativeLayout).setBackgroundResource(
					R.drawable.bg3);
			titleView.setTextColor(0xFF101010);
			contentView.setTextColor(0xFF101010);
		} else if (readMode == 2) {
			findViewById(R.id.oc_relativeLayout).setBackgroundResource(
					R.drawable.bg4);
			titleView.setTextColor(0xFF808080);
			contentView.setTextColor(0xFF808080);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.oc_back:
			finish();
			break;
		case R.id.oc_play:

			// Play toggles: a tap while stopped starts or resumes, and a tap while playing pauses.
			if (isMp3Ready())
				try {
					if (!playing) {
						// A paused player continues from where it stopped instead of restarting
						// the file.
						if (AudioPlayer.getInstance().isPaused())
							AudioPlayer.getInstance().resume();
						else {
							// Location 1 files sit in the APK assets, so they are played through a
							// descriptor with the asset's start offset and length; others are read
							// from appDir.
							if (item.getLocation() == 1) {
								AssetFileDescriptor afd = getAssets().openFd(
										item.getFileName());
								AudioPlayer.getInstance().playFromDescriptor(
										afd.getFileDescriptor(),
										afd.getStartOffset(), afd.getLength());
								afd.close();
							} else
								AudioPlayer.getInstance().playFile(
										OralItem.appDir + item.getFileName());
						}
						playing = true;
					} else {
						AudioPlayer.getInstance().pause();
						playing = false;
					}
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(this, "播放出错", Toast.LENGTH_SHORT).show();
				}
			break;
		case R.id.oc_fontSize:
			AlertDialog.Builder fontSizeDialog = new AlertDialog.Builder(this);
			fontSizeDialog.setTitle(R.string.ac_selectFontSize);
			// Stays -1 when no entry matches, which leaves nothing checked. Each entry must parse
			// as an integer. Example: a stored 18.5 casts to 18 and would check an entry of "18".
			int checkedSize = -1;
			for (int i = 0; i < DisplayOptions.fontSizes.length; i++) {
				if ((int) fontSize == Integer.valueOf(DisplayOptions.fontSizes[i])) {
					checkedSize = i;
					break;
				}
			}

			fontSizeDialog.setSingleChoiceItems(DisplayOptions.fontSizes, checkedSize,
					new FontSizeListener(this));
			fontSizeDialog.create().show();
			break;
		case R.id.oc_readMode:
			AlertDialog.Builder readModeDialog = new AlertDialog.Builder(this);
			readModeDialog.setTitle(R.string.ac_selectReadMode);
			readModeDialog.setSingleChoiceItems(DisplayOptions.readModes, readMode,
					new ReadModeListener(this));
			readModeDialog.create().show();
			break;
		case R.id.oc_lrcMode:
			if (isMp3Ready()) {
				// Playback started here is stopped first so it does not run under the lyric
				// screen. That screen receives the file names and location as extras.
				if (playing) {
					AudioPlayer.getInstance().stop();
					playing = false;
				}
				Intent intent = new Intent();
				intent.putExtra("mp3file", item.getFileName());
				intent.putExtra("lrcfile", item.getLrcFile());
				intent.putExtra("mp3location", item.getLocation());
				intent.setClass(this, LrcModeActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.oc_downloadMp3:
			// Offered only while the MP3 is neither marked downloaded nor present in appDir, and
			// only when a network is available.
			if (item.getState() != 1
					&& !new File(OralItem.appDir + item.getFileName()).exists()) {
				if (NetworkUtil.isNetworkAvailable(this)) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					// At least 10 points are needed: with 10, 10 - 2 - 8 = 0 passes, while 9 gives
					// -1 and shows the earn-points dialog instead.
					if (store.getHonour(this) - 2 - 8 >= 0) {
						builder.setMessage("MP3文件大小为:" + item.getSize()
								+ "\n确定下载吗? \n(建议使用3G或wifi网络下载)");
						builder.setPositiveButton("下载",
								new DownloadConfirmListener(this));
						builder.setNegativeButton(R.string.cancle,
								new CancelDismissListener(this));
					} else {
						builder.setMessage("对不起，您的积分不够了. 下载MP3文件需要8分.\n"
								+ "请先赚些积分吧, 很简单哦.\n查看您的积分请到练功房.");
						builder.setPositiveButton("去赚积分",
								new RecommendListener(this));
						builder.setNegativeButton(R.string.cancle,
								new PointsDismissListener(this));
					}
					builder.create().show();
				} else {
					Toast.makeText(OralContentActivity.this,
							R.string.networkFail, Toast.LENGTH_LONG).show();
				}
			} else {

				Toast.makeText(OralContentActivity.this, "MP3文件已经有了",
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oral_content);
		fontSizeButton = (Button) findViewById(R.id.oc_fontSize);
		readModeButton = (Button) findViewById(R.id.oc_readMode);
		titleView = (TextView) findViewById(R.id.oc_title);
		contentView = (TextView) findViewById(R.id.oc_content);
		backButton = (Button) findViewById(R.id.oc_back);
		doubleLanguageButton = (Button) findViewById(R.id.oc_doubleLanguage);
		lrcModeButton = (Button) findViewById(R.id.oc_lrcMode);
		playButton = (Button) findViewById(R.id.oc_play);
		downloadButton = (Button) findViewById(R.id.oc_downloadMp3);
		fontSizeButton.setOnClickListener(this);
		readModeButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		doubleLanguageButton.setOnClickListener(this);
		lrcModeButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);

		// The store must exist before the saved size and mode are read, and the views before
		// applyReadMode colors them.
		store = new WordDatabase();
		fontSize = store.getFontSize(this);
		readMode = store.getReadMode(this);
		applyReadMode();
		contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
		contentView.setTypeface(Typeface.createFromAsset(getAssets(),
				"font/ew.ttf"));

		Intent intent = getIntent();
		itemName = intent.getStringExtra("name");
		itemFile = intent.getStringExtra("file");

		setTitle(itemName);
		// The file extra must be a decimal number; Integer.valueOf throws for any other string and
		// for a missing extra.
		item = store.getOralBook(this, Integer.valueOf(itemFile));
		contentView.setText(item.getText());

		// Created on the UI thread, so the handler is bound to its looper and download messages
		// from the worker thread are handled where the dialog may be touched.
		downloadHandler = new DownloadHandler(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stop is called if this screen started playback or the player is paused, so the next
		// lesson does not resume this one. Database handles are closed afterwards.
		if (playing || AudioPlayer.getInstance().isPaused()) {
			AudioPlayer.getInstance().stop();
			playing = false;
		}
		store.closeAll();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retVal = false;
		AudioManager audioManager;
		switch (keyCode) {
		// Both volume keys always adjust the music stream with the system volume UI and return
		// true, which skips the default key handling.
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI
							| AudioManager.FLAG_PLAY_SOUND);
			retVal = true;
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI
							| AudioManager.FLAG_PLAY_SOUND);
			retVal = true;
			break;
		default:
			retVal = super.onKeyDown(keyCode, event);
			break;
		}
		return retVal;
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.b.a.a.a(this);
		// playing is cleared, so the first play tap after returning resumes the paused player.
		if (playing) {
			AudioPlayer.getInstance().pause();
			playing = false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.b.a.a.b(this);
	}
}
