/*
 * Starts an update check when the preference is clicked, then stores the click time as last_check.
 * THREAD_POOL_EXECUTOR lets the check run without waiting behind other tasks on AsyncTask's
 * default serial executor.
 */
package ru.solranor.sheller;

import android.os.AsyncTask;
import android.preference.Preference;

class UpdateCheckClickListener implements Preference.OnPreferenceClickListener {

	private final Settings settings;


	UpdateCheckClickListener(Settings settings) {
		this.settings = settings;
	}


	public boolean onPreferenceClick(Preference preference) {
		new UpdateChecker(settings, settings.userAgent, settings.versionCode, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		settings.prefs.edit().putLong("last_check", System.currentTimeMillis()).commit();
		return true;
	}

}
