/*
 * Registers a StartupListener for this activity under StringIds.DICT_ACTION through
 * registerListener during onCreate.
 */
package velreto.easyword;

import android.os.Bundle;

import velreto.base.ui.BaseActivity;
import velreto.constant.StringIds;

public abstract class DictBaseActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerListener(StringIds.DICT_ACTION,
				new StartupListener(this));
	}
	

}
