/*
 * Runs translation in two stages. First it receives a parameter map from an earlier request. Then
 * it starts a translator with those parameters, and that translator's result goes to a
 * TranslateResultCallback, which fills the text view. An error at either stage cancels the
 * progress dialog and shows the generic error message.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;
import android.widget.TextView;

import java.util.Map;

import unnamed.ParamsListener;
import unnamed.Translator;

class TranslateCallback implements ParamsListener {

  private final MainActivity activity;
  private final String sourceLang, targetLang;
  private final AlertDialog dialog;
  private final TextView view;

  TranslateCallback(MainActivity activity, String sourceLang, String targetLang, AlertDialog dialog, TextView view) {
    this.activity = activity;
    this.sourceLang = sourceLang;
    this.targetLang = targetLang;
    this.dialog = dialog;
    this.view = view;
  }

  static MainActivity getActivity(TranslateCallback callback) {
    return callback.activity;
  }

  @Override
  public void onError(String message) {
    dialog.cancel();
    activity.showMessage(R.string.error);
  }

  @Override
  public void onResult(Map map) {
    // The received map is handed over unchanged as the request parameters, together with the
    // activity's user agent and both language codes.
    Translator translator = new Translator(activity, "auto", sourceLang, targetLang);
    translator.setUserAgent(activity.userAgent);
    translator.setParams(map);
    translator.setListener(new TranslateResultCallback(this, dialog, view));
    translator.start();
  }
}
