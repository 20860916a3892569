/*
 * On click, clears the skip_optimization flag and runs FileUtils.checkOptimization again.
 */
package ru.solranor.sheller;

import android.preference.Preference;

class ResetOptimizationClickListener implements Preference.OnPreferenceClickListener {

    private final Settings settings;

    ResetOptimizationClickListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference pref) {
        // Any exception from the write or the check is swallowed, so the click is still reported
        // as handled.
        try {
            settings.prefs.edit().putBoolean("skip_optimization", false).commit();
            FileUtils.checkOptimization(settings);
        } catch (Exception e) {
            //ignore
        }
        return true;
    }

}
