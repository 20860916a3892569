/*
 * Saves an edited script description by replacing the script's description entry with the editor
 * text. It writes the whole property set to fileName in the scripts folder, refreshes the list and
 * reports the result.
 */
package ru.solranor.sheller;

import android.content.DialogInterface;
import android.widget.EditText;

import java.io.File;

import unnamed.ScriptProps;

class SaveDescriptionClickListener implements DialogInterface.OnClickListener {
	private final MainActivity activity;
	private final ScriptProps script;
	private final EditText editor;
	private final String fileName;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			// The old entry is removed before put so the new text replaces it.
			if (script.has("description")) {
				script.remove("description");
			}
			script.put("description", editor.getText().toString());
			// The script object is changed before this write, so if writing fails the in-memory
			// copy still carries the new text while the file keeps the old one.
			Utils.writeFile(new File(activity.scriptsDir, fileName), script.toString());
			activity.refreshList();
			activity.showMessage(R.string.saved);
		} catch (Exception e) {
			activity.showMessage(activity.getString(R.string.errorf, e.getMessage()));
		}
		dialog.dismiss();
	}

	SaveDescriptionClickListener(MainActivity activity, ScriptProps script, EditText editor, String fileName) {
		this.activity = activity;
		this.script = script;
		this.editor = editor;
		this.fileName = fileName;
	}
}
