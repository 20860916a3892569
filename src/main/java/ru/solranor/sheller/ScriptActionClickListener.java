/*
 * Dialog click handler that runs the activity's action for one script config, whichever item was
 * picked. It shows a formatted error if reading the config throws a JSON exception, and then
 * dismisses the dialog.
 */
package ru.solranor.sheller;

import android.content.DialogInterface;

import unnamed.JsonConfig;
import unnamed.JsonException;

class ScriptActionClickListener implements DialogInterface.OnClickListener {

  private final MainActivity activity;
  private final JsonConfig script;

  ScriptActionClickListener(MainActivity activity, JsonConfig script) {
    this.activity = activity;
    this.script = script;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    try {
      activity.doAction(script);
    } catch (JsonException e) {
      activity.showMessageText(activity.getString(R.string.errorf, e.getMessage()));
    }
    dialog.dismiss();
  }
}
