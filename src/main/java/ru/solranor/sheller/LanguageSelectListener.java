/*
 * Confirms a language choice by writing the value in slot 0 of the shared array under the "lang"
 * key, committing synchronously. It then tells the preference's change listener about the new
 * value and closes the dialog.
 */
package ru.solranor.sheller;

import android.content.DialogInterface;

class LanguageSelectListener implements DialogInterface.OnClickListener {
    private final RadioGroupPreference preference;
    private final String[] selected;

    LanguageSelectListener(RadioGroupPreference preference, String[] selected) {
        this.preference = preference;
        this.selected = selected;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        preference.getSharedPreferences().edit().putString("lang", selected[0]).commit();
        preference.getOnPreferenceChangeListener().onPreferenceChange(preference, selected[0]);
        dialog.dismiss();
    }
}
