package ru.solranor.sheller;

import android.preference.Preference;

class SetFlagTrueListener implements Preference.OnPreferenceClickListener {

	private final Settings settings;


	SetFlagTrueListener(Settings settings) {
		this.settings = settings;
	}


	/**
	 * Opens the binaries backup dialog; SetFlagFalseListener opens the one for scripts.
	 */
	public boolean onPreferenceClick(Preference preference) {
		settings.showBackupDialog(true);
		return true;
	}

}
