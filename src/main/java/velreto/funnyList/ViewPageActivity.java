/*
 * onCreate wraps two drawables in ImageViews, shows them in a ViewPager, and listens for page
 * changes and for the code button. A page change reaches selectPage, which sets the two static
 * flags and has the daemon timer run ResetFlagTask 500 ms later. The code button opens a dialog
 * around a fresh EditText. The result comes back through activateCode or showCodeError, which post
 * a Bundle message to a handler, and onDestroy cancels the timer.
 */
package velreto.funnyList;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import velreto.oral.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * The about screen: pictures in a ViewPager, and a button that asks for an activation code. The
 * code is checked with the server by CodeCheckThread; HonourHandler gives the result.
 */
public class ViewPageActivity extends Activity implements View.OnClickListener {
	/**
	 * Set while a page change settles, cleared by ResetFlagTask.
	 */
	static boolean isScrolling = false;
	/**
	 * Cleared on a page change and set again by ResetFlagTask.
	 */
	static boolean canAdvance = true;

	EditText codeInput = null;
	ProgressDialog checkDialog = null;
	final HonourHandler messageHandler = new HonourHandler(this);

	private ViewPager viewPager = null;
	private List pages = null;
	/**
	 * true makes the timer thread a daemon, so it does not keep the process alive; ResetFlagTask
	 * runs on that thread, not on the UI thread.
	 */
	private final Timer timer = new Timer(true);

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		this.setContentView(R.layout.view_page);

		this.pages = new ArrayList();
		// Pages appear in the order of this array.
		int[] images = new int[] { R.drawable.eng, R.drawable.joke };
		for (int i = 0; i < images.length; i++) {
			ImageView page = new ImageView(this);
			page.setImageResource(images[i]);
			this.pages.add(page);
		}
		this.viewPager = (ViewPager) this.findViewById(R.id.view_pager);
		this.viewPager.setAdapter(new ImagePagerAdapter(this, this.pages));
		this.viewPager.setOnPageChangeListener(new PageChangeListener(this));

		this.findViewById(R.id.button_code).setOnClickListener(this);
	}

	/**
	 * Called when a page becomes the current one: the flags stay set until ResetFlagTask runs.
	 */
	final void selectPage(int position) {
		isScrolling = true;
		canAdvance = false;
		this.timer.schedule(new ResetFlagTask(this), 500);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.button_code) {
			// A new field is made for each dialog, so codeInput always refers to the field of the
			// last dialog opened.
			this.codeInput = new EditText(this);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.vp_codeTitle);
			builder.setView(this.codeInput);
			builder.setPositiveButton(R.string.ok, new CodeSubmitListener(this));
			builder.setNegativeButton(R.string.cancle,
					new ViewPageDismissListener(this));
			builder.create().show();
		}
	}

	/**
	 * Tells the handler the server accepted the code.
	 */
	final void activateCode(Handler handler, String code) {
		Bundle data = new Bundle();
		// Both messages put their status under the same key; the OK message also carries the code
		// under a second key.
		data.putString("velreto.ViewPageActivity",
				"velreto.ViewPageActivity.msg.getHonourOK");
		data.putString("velreto.ViewPageActivity.msg.getHonourCode", code);
		// obtainMessage reuses a pooled Message that is already targeted at handler.
		Message message = handler.obtainMessage();
		message.setData(data);
		// Posting through the handler moves the result onto the handler's thread, so these methods
		// can be called from a background thread.
		handler.sendMessage(message);
	}

	/**
	 * Tells the handler the code was refused.
	 */
	final void showCodeError(Handler handler) {
		Bundle data = new Bundle();
		data.putString("velreto.ViewPageActivity",
				"velreto.ViewPageActivity.msg.getHonourERR");
		Message message = handler.obtainMessage();
		message.setData(data);
		handler.sendMessage(message);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.timer.cancel();
	}
}
