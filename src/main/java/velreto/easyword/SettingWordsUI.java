/*
 * Loads the preference screen from XML and attaches itself as change listener to both checkboxes;
 * because the listener accepts every change, both behave as plain toggles that the framework
 * stores.
 */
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

	CheckBoxPreference repeatSoundCheckBox;
	CheckBoxPreference showEditCheckBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.setting_words);
		// findPreference returns null when the key is not in the XML, and the next line would then
		// fail, so the string resource and the XML key must match.
		repeatSoundCheckBox = (CheckBoxPreference) findPreference(getString(R.string.setting_words_repeat_sound));
		repeatSoundCheckBox.setOnPreferenceChangeListener(this);
		showEditCheckBox = (CheckBoxPreference) findPreference(getString(R.string.setting_words_show_edit_btn));
		showEditCheckBox.setOnPreferenceChangeListener(this);
	}

	public boolean onPreferenceChange(Preference preference, Object newValue) {

		return true;
	}
}
