/*
 * Puts the values string at the tapped row into slot 0 of the shared array, the slot
 * LanguageSelectListener and CertificateSaveListener read. Nothing is saved here.
 */
package ru.solranor.sheller;

import android.content.DialogInterface;

class ValueSelectListener implements DialogInterface.OnClickListener {
    private final RadioGroupPreference preference;
    private final String[] selected;

    ValueSelectListener(RadioGroupPreference preference, String[] selected) {
        this.preference = preference;
        this.selected = selected;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        selected[0] = preference.values[which];
    }
}
