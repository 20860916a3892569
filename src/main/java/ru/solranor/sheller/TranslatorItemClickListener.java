/*
 * Handles a language pick for a message dialog. It closes the list, then asks the activity to
 * translate the text into the code at the picked index and passes the message view along.
 */
package ru.solranor.sheller;

import android.content.DialogInterface;
import android.widget.TextView;

class TranslatorItemClickListener implements DialogInterface.OnClickListener {

  private final TranslatorButtonClickListener parent;
  private final String text;
  private final String[] codes;
  private final TextView view;

  TranslatorItemClickListener(TranslatorButtonClickListener parent, String text, String[] codes, TextView view) {
    this.parent = parent;
    this.text = text;
    this.codes = codes;
    this.view = view;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    // The activity is reached by climbing from the button listener to the dialog listener that
    // created it.
    SelectableMessageShowListener.getActivity(TranslatorButtonClickListener.getParent(parent)).translateDescription(text, codes[which], view);
  }
}
