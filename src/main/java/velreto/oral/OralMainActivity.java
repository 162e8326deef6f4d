/*
 * Entry screen of the oral section. Its start button opens OralActivity, and the back key asks
 * whether to quit through a dialog with ExitCancelListener and ExitConfirmListener buttons.
 */
package velreto.oral;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

public class OralMainActivity extends Activity implements View.OnClickListener {
	private Button startButton = null;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.om_startLearning:
			Intent intent = new Intent(this, OralActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oral_main);
		startButton = (Button) findViewById(R.id.om_startLearning);
		startButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The prompt is shown instead of finishing directly. Every key, back included, returns
		// false, so no key is reported as consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("要退出本程序吗？");
			builder.setNegativeButton(R.string.cancle,
					new ExitCancelListener(this));
			builder.setPositiveButton(R.string.ok,
					new ExitConfirmListener(this));
			builder.create().show();
		}
		return false;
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
	}
}
