/*
 * A preference click sends a view intent for a package's store page through the Settings activity.
 * When no installed app can handle that link, a toast reports the error instead.
 */
package ru.solranor.sheller;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

/**
 * Opens the store page of the package that Settings checks for.
 */
class ApktoolClickListener implements Preference.OnPreferenceClickListener {

	private final Settings settings;

	ApktoolClickListener(Settings settings) {
		this.settings = settings;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		try {
			settings.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.apktool")));
		} catch (ActivityNotFoundException e) {
			Utils.showThemedToast(settings, R.string.error);
		}
		// Returning true marks the click as handled, whether or not the intent could be started.
		return true;
	}

}
