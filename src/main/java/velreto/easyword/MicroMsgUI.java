package velreto.easyword;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import velreto.micromsg.MicroMsgIdRes;
import velreto.micromsg.MicroMsgLayoutRes;

/**
 * The saving is done by the two listeners, each of which receives this activity.
 */
public class MicroMsgUI extends Activity {
	private Button firstButton;
	private Button secondButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MicroMsgLayoutRes.micromsg);
		firstButton = (Button) findViewById(MicroMsgIdRes.mm_btnSaveEng);
		 firstButton.setOnClickListener(new SaveEngImageListener(MicroMsgUI.this));
		secondButton = (Button) findViewById(MicroMsgIdRes.mm_btnSaveJoke);
		 secondButton.setOnClickListener(new SaveJokeImageListener(MicroMsgUI.this));
	}
}
