/*
 * Shows a screen with two buttons and gives each one a listener built with this activity,
 * SaveEngImageListener on the first and SaveJokeImageListener on the second; the screen does
 * nothing else.
 */
package velreto.easyword;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import velreto.oral.R;

public class MicroMsgUI extends Activity {
	private Button firstButton;
	private Button secondButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.micromsg);
		firstButton = (Button) findViewById(R.id.mm_btnSaveEng);
		 firstButton.setOnClickListener(new SaveEngImageListener(MicroMsgUI.this));
		secondButton = (Button) findViewById(R.id.mm_btnSaveJoke);
		 secondButton.setOnClickListener(new SaveJokeImageListener(MicroMsgUI.this));
	}
}
