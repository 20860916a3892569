package ru.solranor.sheller;

import android.preference.Preference;

class SetFlagFalseListener implements Preference.OnPreferenceClickListener {

	private final Settings settings;


	SetFlagFalseListener(Settings settings) {
		this.settings = settings;
	}


	/**
	 * Sets the selinux flag to false; SetFlagTrueListener sets it to true.
	 */
	public boolean onPreferenceClick(Preference preference) {
		settings.setSelinuxFlag(false);
		return true;
	}

}
