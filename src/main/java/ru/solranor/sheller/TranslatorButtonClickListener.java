/*
 * Neutral button handler for a message dialog. It shows a list of language names and gives the
 * matching language codes to the item listener.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

class TranslatorButtonClickListener implements View.OnClickListener {

  private final SelectableMessageShowListener parent;
  private final String text;
  private final TextView messageView;

  TranslatorButtonClickListener(SelectableMessageShowListener parent, String text, TextView messageView) {
    this.parent = parent;
    this.text = text;
    this.messageView = messageView;
  }

  /**
   * Static accessor that lets the item listener climb back to the dialog listener and its
   * activity.
   */
  static SelectableMessageShowListener getParent(TranslatorButtonClickListener listener) {
    return listener.parent;
  }

  @Override
  public void onClick(View v) {
    // Codes and names come from two separate resource arrays matched by position, so both arrays
    // need the same order and length.
    String[] codes = SelectableMessageShowListener.getActivity(parent).getResources().getStringArray(R.array.google_translator_codes);
    new AlertDialog.Builder(SelectableMessageShowListener.getActivity(parent))
        .setItems(R.array.google_translator_names, new TranslatorItemClickListener(this, text, codes, messageView))
        .create()
        .show();
  }
}
