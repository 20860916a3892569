/*
 * Opens the Settings reset dialog with the flag true when the preference is clicked;
 * DisableClickListener passes false instead.
 */
package ru.solranor.sheller;

import android.preference.Preference;

class EnableClickListener implements Preference.OnPreferenceClickListener {

	private final Settings settings;


	EnableClickListener(Settings settings) {
		this.settings = settings;
	}


	public boolean onPreferenceClick(Preference preference) {
		settings.showResetDialog(true);
		return true;
	}

}
