/*
 * Handles a pick from the language list for an editable field. It closes the list, then asks the
 * activity to translate the text into the chosen language and passes the input field along.
 */
package ru.solranor.sheller;

import android.content.DialogInterface;
import android.widget.EditText;

class TranslateItemClickListener implements DialogInterface.OnClickListener {

  private final TranslateButtonClickListener parent;
  private final String text;
  private final String[] codes;
  private final EditText input;

  TranslateItemClickListener(TranslateButtonClickListener parent, String text, String[] codes, EditText input) {
    this.parent = parent;
    this.text = text;
    this.codes = codes;
    this.input = input;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    // The codes are indexed by list position, so they must line up with the displayed names.
    EditTextShowListener.getActivity(TranslateButtonClickListener.getParent(parent)).translate(text, codes[which], input);
  }
}
