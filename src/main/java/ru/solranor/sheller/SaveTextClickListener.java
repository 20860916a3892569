/*
 * Dialog confirm action that saves the input's text under the preference key and closes the
 * dialog.
 */
package ru.solranor.sheller;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

class SaveTextClickListener implements DialogInterface.OnClickListener {
	
	private final MEditTextPreference owner;
	private final EditText input;
	private final String key;
	private final SharedPreferences prefs;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// commit writes synchronously, so the value is stored before the dialog closes.
		prefs.edit().putString(key, input.getText().toString()).commit();
		dialog.cancel();
	}

	SaveTextClickListener(MEditTextPreference owner, SharedPreferences prefs, String key, EditText input) {
		this.owner = owner;
		this.prefs = prefs;
		this.key = key;
		this.input = input;
	}
	
}
