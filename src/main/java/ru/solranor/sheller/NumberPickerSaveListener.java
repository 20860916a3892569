/*
 * When the dialog button is pressed, stores the picker's current value as an int under the given
 * key in the preference's shared preferences. commit writes synchronously, so the value is
 * persisted before onClick returns.
 */
package ru.solranor.sheller;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.NumberPicker;

class NumberPickerSaveListener implements DialogInterface.OnClickListener {
    private final NumberPickerPreference preference;
    private final String key;
    private final NumberPicker picker;

    NumberPickerSaveListener(NumberPickerPreference preference, String key, NumberPicker picker) {
        this.preference = preference;
        this.key = key;
        this.picker = picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences.Editor editor = preference.getSharedPreferences().edit();
        editor.putInt(key, picker.getValue());
        editor.commit();
    }
}
