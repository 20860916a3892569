/*
 * Hands a checkbox preference's current checked state, with the settings screen, to
 * FileUtils.applyPreference each time it is clicked.
 */
package ru.solranor.sheller;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

class CheckBoxClickListener implements Preference.OnPreferenceClickListener {

    private final Settings settings;

    CheckBoxClickListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference p) {
        FileUtils.applyPreference(settings, ((CheckBoxPreference) p).isChecked());
        // Returning true marks the click as handled.
        return true;
    }

}
