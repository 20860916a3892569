/*
 * Stores the edited description text in the script's JSON and writes it to the named file under
 * MainActivity.scriptsDir. It then reloads the scripts and reports the save. Any failure shows an
 * error message, and the dialog closes either way.
 */
package ru.solranor.sheller;

import android.content.DialogInterface;
import android.widget.EditText;

import java.io.File;

import unnamed.JsonObject;

class SaveDescriptionListener implements DialogInterface.OnClickListener {
	
	private final MainActivity activity;
	private final JsonObject script;
	private final EditText input;
	private final String fileName;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			// The shared JsonObject is changed in place before writing, so it keeps the new text
			// even if the write fails.
			if (script.has("description")) script.remove("description");
			script.put("description", input.getText().toString());
			AppUtils.writeText(new File(activity.scriptsDir, fileName), script.toString());
			activity.reloadScripts();
			activity.showMessage(R.string.saved);
		} catch (Exception e) {
			activity.showMessage(activity.getString(R.string.errorf, e.getMessage()));
		}
		dialog.dismiss();
	}

	SaveDescriptionListener(MainActivity activity, JsonObject script, EditText input, String fileName) {
		this.activity = activity;
		this.script = script;
		this.input = input;
		this.fileName = fileName;
	}

}
