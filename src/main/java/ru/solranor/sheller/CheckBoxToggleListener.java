/*
 * Applies the keep-screen-on setting as soon as the checkbox preference is clicked, using the
 * checkbox's current state, and reports the click as handled.
 */
package ru.solranor.sheller;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

class CheckBoxToggleListener implements Preference.OnPreferenceClickListener {

	private final Settings settings;


	CheckBoxToggleListener(Settings settings) {
		this.settings = settings;
	}


	public boolean onPreferenceClick(Preference preference) {
		Utils.setKeepScreenOn(settings, ((CheckBoxPreference) preference).isChecked());
		return true;
	}

}
