/*
 * Puts the entries string at the tapped row into slot 0 of the shared one-element array. Nothing
 * is saved here; the array only carries the pick to whichever listener reads it.
 */
package ru.solranor.sheller;

import android.content.DialogInterface;

class RadioSelectListener implements DialogInterface.OnClickListener {
    private final RadioGroupPreference preference;
    private final String[] selected;

    RadioSelectListener(RadioGroupPreference preference, String[] selected) {
        this.preference = preference;
        this.selected = selected;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        selected[0] = preference.entries[which];
    }
}
