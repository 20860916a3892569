/*
 * Dialog button handler that passes the stored JSON script to MainActivity.applyScript. If that
 * throws JsonException, it shows a formatted error message instead, and it dismisses the dialog in
 * both cases.
 */
package ru.solranor.sheller;

import android.content.DialogInterface;

import unnamed.JsonException;
import unnamed.JsonObject;

class ApplyConfigListener implements DialogInterface.OnClickListener {
	
	private final MainActivity activity;
	private final JsonObject script;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			activity.applyScript(script);
		} catch (JsonException e) {
			activity.showMessage(activity.getString(R.string.errorf, e.getMessage()));
		}
		dialog.dismiss();
	}

	ApplyConfigListener(MainActivity activity, JsonObject script) {
		this.activity = activity;
		this.script = script;
	}

}
