/*
 * Opens the Settings reset dialog with the flag false when the preference is clicked;
 * EnableClickListener passes true instead.
 */
package ru.solranor.sheller;

import android.preference.Preference;

class DisableClickListener implements Preference.OnPreferenceClickListener {

	private final Settings settings;


	DisableClickListener(Settings settings) {
		this.settings = settings;
	}


	public boolean onPreferenceClick(Preference preference) {
		settings.showResetDialog(false);
		return true;
	}

}
