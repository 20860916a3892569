/*
 * When a message dialog appears, makes its text selectable and wires the neutral button to a
 * translation language chooser for the given text.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.TextView;

class SelectableMessageShowListener implements DialogInterface.OnShowListener {

  private final MainActivity activity;
  private final AlertDialog dialog;
  private final String text;

  SelectableMessageShowListener(MainActivity activity, AlertDialog dialog, String text) {
    this.activity = activity;
    this.dialog = dialog;
    this.text = text;
  }

  /**
   * Static accessor that lets the nested listeners reach the owning activity.
   */
  static MainActivity getActivity(SelectableMessageShowListener listener) {
    return listener.activity;
  }

  @Override
  public void onShow(DialogInterface di) {
    // The lookup may return null, so both the selectable flag and the button state check for it.
    TextView view = (TextView) dialog.findViewById(android.R.id.message);
    if (view != null) {
      view.setTextIsSelectable(true);
    }
    Button translator = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
    // The button is enabled only when there is both a view to write into and non-empty text. An
    // empty message, for example, leaves it disabled.
    translator.setEnabled(view != null && !text.equals(""));
    translator.setOnClickListener(new TranslatorButtonClickListener(this, text, view));
  }
}
