/*
 * Recreates the Settings activity on any change to the preference, and returns true so the new
 * value is saved.
 */
package ru.solranor.sheller;

import android.preference.Preference;

class RecreateListener implements Preference.OnPreferenceChangeListener {

	private final Settings settings;


	RecreateListener(Settings settings) {
		this.settings = settings;
	}


	public boolean onPreferenceChange(Preference preference, Object newValue) {
		settings.recreate();
		return true;
	}

}
