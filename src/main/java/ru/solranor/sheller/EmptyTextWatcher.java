/*
 * Enables the given button only while the watched text is non-empty, re-checking the length after
 * every edit.
 */
package ru.solranor.sheller;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

class EmptyTextWatcher implements TextWatcher {
    private final DescriptionShowListener owner;
    private final Button button;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing the field disables the button again, since length zero gives false.
        button.setEnabled(s.length() > 0);
    }

    EmptyTextWatcher(DescriptionShowListener owner, Button button) {
        this.owner = owner;
        this.button = button;
    }
}
