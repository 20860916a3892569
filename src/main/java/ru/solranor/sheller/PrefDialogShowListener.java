/*
 * After a preference dialog appears, wires its neutral button: a tap removes the key and a long
 * press may toggle a related flag. It also focuses the input with the cursor at the end.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.EditText;

class PrefDialogShowListener implements DialogInterface.OnShowListener {
	
	private final MEditTextPreference owner;
	private final SharedPreferences prefs;
	private final String key;
	private final EditText input;
	private final AlertDialog dialog;
	private final Context context;
	private final String value;
	
	@Override
	public void onShow(DialogInterface shownDialog) {
		// Dialog buttons only exist once the dialog is shown, which is why they are wired here.
		Button neutralButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
		neutralButton.setOnClickListener(new RemovePrefClickListener(this, prefs, key, dialog));
		
		neutralButton.setOnLongClickListener(new ToggleExitLongClickListener(this, key, prefs, context));

		input.requestFocus();
		// Puts the cursor after the existing value. This assumes the input already holds that
		// value, because the index cannot go past the text length.
		input.setSelection(value.length());
	}

	PrefDialogShowListener(MEditTextPreference owner, AlertDialog dialog, SharedPreferences prefs, String key, Context context, EditText input, String value) {
		this.owner = owner;
		this.dialog = dialog;
		this.prefs = prefs;
		this.key = key;
		this.context = context;
		this.input = input;
		this.value = value;
	}

}
