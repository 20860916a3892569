/*
 * On click, sets skip_optimization to false and asks for the battery optimization exemption; any
 * exception is swallowed, and the click still counts as handled.
 */
package ru.solranor.sheller;

import android.preference.Preference;

class SkipOptimizationClickListener implements Preference.OnPreferenceClickListener {

	private final Settings settings;


	SkipOptimizationClickListener(Settings settings) {
		this.settings = settings;
	}


	public boolean onPreferenceClick(Preference preference) {
		try { 
			settings.prefs.edit().putBoolean("skip_optimization", false).commit();
			Utils.requestIgnoreBatteryOptimization(settings);
		} catch (Exception ignored) {}
		return true;
	}

}
