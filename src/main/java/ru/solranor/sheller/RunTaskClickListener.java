/*
 * Preference click handler that starts an update check with the settings' user agent and version
 * code; returning true marks the click as handled.
 */
package ru.solranor.sheller;

import android.os.AsyncTask;
import android.preference.Preference;

class RunTaskClickListener implements Preference.OnPreferenceClickListener {
    
    private final Settings settings;
    
    public boolean onPreferenceClick(Preference pref) {
        UpdateChecker checker = new UpdateChecker(settings, settings.userAgent, settings.versionCode, false);
        // The thread-pool executor lets the check run in parallel instead of queueing behind other
        // tasks on the default serial executor.
        checker.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return true;
    }
    
    RunTaskClickListener(Settings settings) {
        this.settings = settings;
    }
    
}
