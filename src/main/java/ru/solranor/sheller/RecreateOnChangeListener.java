/*
 * Behaves exactly like RecreateListener: every change recreates the Settings activity and is
 * accepted by returning true.
 */
package ru.solranor.sheller;

import android.preference.Preference;

class RecreateOnChangeListener implements Preference.OnPreferenceChangeListener {

	private final Settings settings;


	RecreateOnChangeListener(Settings settings) {
		this.settings = settings;
	}


	public boolean onPreferenceChange(Preference preference, Object newValue) {
		settings.recreate();
		return true;
	}

}
