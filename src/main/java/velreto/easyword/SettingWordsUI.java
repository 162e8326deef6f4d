package velreto.easyword;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import velreto.oral.R;

/**
 * Settings screen with two checkboxes loaded from R.xml.setting_words. Their keys come from
 * string resources.
 */
public class SettingWordsUI extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener {

	CheckBoxPreference firstCheckBox;
	CheckBoxPreference secondCheckBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.setting_words);
		firstCheckBox = (CheckBoxPreference) findPreference(getString(R.string.pref_key_first));
		firstCheckBox.setOnPreferenceChangeListener(this);
		secondCheckBox = (CheckBoxPreference) findPreference(getString(R.string.pref_key_second));
		secondCheckBox.setOnPreferenceChangeListener(this);
	}

	/**
	 * Returning true lets every change be stored. No value is checked or rejected.
	 */
	public boolean onPreferenceChange(Preference preference, Object newValue) {

		return true;
	}
}
