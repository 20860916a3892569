/*
 * Text watcher that enables its button only while the watched field holds at least one character.
 * Only the after-change hook does anything.
 */
package ru.solranor.sheller;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

class NonEmptyTextWatcher implements TextWatcher {

  private final EditTextShowListener parent;
  private final Button button;

  NonEmptyTextWatcher(EditTextShowListener parent, Button button) {
    this.parent = parent;
    this.button = button;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void afterTextChanged(Editable s) {
    // Clearing the field to length 0 disables the button, and typing one character enables it
    // again.
    button.setEnabled(s.length() > 0);
  }
}
