/*
 * Last stage of the message translation. Both outcomes close the progress dialog first. Then
 * either the view's text is replaced by the translation, or the generic error is shown through the
 * activity found via the parent.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;
import android.widget.TextView;

import unnamed.TranslateListener;

class TranslateResultCallback implements TranslateListener {

  private final TranslateCallback parent;
  private final AlertDialog dialog;
  private final TextView view;

  TranslateResultCallback(TranslateCallback parent, AlertDialog dialog, TextView view) {
    this.parent = parent;
    this.dialog = dialog;
    this.view = view;
  }

  @Override
  public void onResult(String translation) {
    dialog.cancel();
    view.setText(translation);
  }

  @Override
  public void onError(String e) {
    dialog.cancel();
    TranslateCallback.getActivity(parent).showMessage(R.string.error);
  }
}
