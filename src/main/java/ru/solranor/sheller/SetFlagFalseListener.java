package ru.solranor.sheller;

import android.preference.Preference;

class SetFlagFalseListener implements Preference.OnPreferenceClickListener {

	private final Settings settings;


	SetFlagFalseListener(Settings settings) {
		this.settings = settings;
	}


	/**
	 * Opens the script backup dialog; SetFlagTrueListener opens the one for binaries.
	 */
	public boolean onPreferenceClick(Preference preference) {
		settings.showBackupDialog(false);
		return true;
	}

}
