/*
 * Runs the given script when the dialog's button is pressed, passing null as the second argument,
 * then dismisses the dialog.
 */
package ru.solranor.sheller;

import android.content.DialogInterface;

import unnamed.ConfigException;
import unnamed.ScriptProps;

class ExecuteScriptClickListener implements DialogInterface.OnClickListener {
	private final MainActivity activity;
	private final ScriptProps script;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			activity.runScript(script, null);
		} catch (ConfigException e) {
			activity.showMessage(activity.getString(R.string.errorf, e.getMessage()));
		}
		dialog.dismiss();
	}

	ExecuteScriptClickListener(MainActivity activity, ScriptProps script) {
		this.activity = activity;
		this.script = script;
	}
}
