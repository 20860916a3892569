/*
 * On click, starts an ExecuteTask on the shared thread pool with the settings' user agent and
 * version code, then records the click time as last_check.
 */
package ru.solranor.sheller;

import android.os.AsyncTask;
import android.preference.Preference;

class CheckUpdateClickListener implements Preference.OnPreferenceClickListener {

    private final Settings settings;

    CheckUpdateClickListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference pref) {
        new ExecuteTask(settings, settings.userAgent, settings.versionCode, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // The time is stored in milliseconds since the epoch, and commit writes it synchronously.
        settings.prefs.edit().putLong("last_check", System.currentTimeMillis()).commit();
        return true;
    }

}
