/*
 * Click handler for a checkbox preference that passes its checked state to
 * AppUtils.applyCheckedState; it must only be attached to a CheckBoxPreference, or the cast
 * throws. Returning true marks the click handled.
 */
package ru.solranor.sheller;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

class ToggleClickListener implements Preference.OnPreferenceClickListener {
    
    private final Settings settings;
    
    public boolean onPreferenceClick(Preference pref) {
        CheckBoxPreference checkBox = (CheckBoxPreference) pref;
        AppUtils.applyCheckedState(settings, checkBox.isChecked());
        return true;
    }
    
    ToggleClickListener(Settings settings) {
        this.settings = settings;
    }
    
}
