/*
 * Once an input dialog is shown, wires its neutral button to a translation language chooser and
 * keeps that button enabled only while the field holds text.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

class EditTextShowListener implements DialogInterface.OnShowListener {

  private final MainActivity activity;
  private final AlertDialog dialog;
  private final String text;
  private final EditText input;

  EditTextShowListener(MainActivity activity, AlertDialog dialog, String text, EditText input) {
    this.activity = activity;
    this.dialog = dialog;
    this.text = text;
    this.input = input;
  }

  /**
   * Static accessor that lets the nested listeners reach the owning activity through this object.
   */
  static MainActivity getActivity(EditTextShowListener listener) {
    return listener.activity;
  }

  @Override
  public void onShow(DialogInterface di) {
    Button translateButton = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
    // The first state comes from the starting text, because the watcher added below reacts only to
    // later edits.
    translateButton.setEnabled(!text.equals(""));
    translateButton.setOnClickListener(new TranslateButtonClickListener(this, text, input));

    input.addTextChangedListener(new NonEmptyTextWatcher(this, translateButton));
  }
}
