/*
 * Neutral-button action that deletes the preference key and closes the dialog.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;

class RemovePrefClickListener implements View.OnClickListener {
	
	private final PrefDialogShowListener owner;
	private final AlertDialog dialog;
	private final SharedPreferences prefs;
	private final String key;

	@Override
	public void onClick(View view) {
		// commit removes the key synchronously before the dialog closes.
		prefs.edit().remove(key).commit();
		// This listener replaces the button's default handler, so the dialog has to be closed
		// here.
		dialog.cancel();
	}

	RemovePrefClickListener(PrefDialogShowListener owner, SharedPreferences prefs, String key, AlertDialog dialog) {
		this.owner = owner;
		this.prefs = prefs;
		this.key = key;
		this.dialog = dialog;
	}
	
}
