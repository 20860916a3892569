package ru.solranor.sheller;

import android.preference.Preference;

class SetFlagTrueListener implements Preference.OnPreferenceClickListener {

	private final Settings settings;


	SetFlagTrueListener(Settings settings) {
		this.settings = settings;
	}


	/**
	 * Sets the selinux flag to true; SetFlagFalseListener sets it to false.
	 */
	public boolean onPreferenceClick(Preference preference) {
		settings.setSelinuxFlag(true);
		return true;
	}

}
