/*
 * When the watched preference changes, recreates the settings activity so it rebuilds with the new
 * value; returning true lets the value be stored.
 */
package ru.solranor.sheller;

import android.preference.Preference;

class ThemeChangeListener implements Preference.OnPreferenceChangeListener {
    
    private final Settings settings;
    
    public boolean onPreferenceChange(Preference pref, Object newValue) {
        settings.recreate();
        return true;
    }
    
    ThemeChangeListener(Settings settings) {
        this.settings = settings;
    }
    
}
