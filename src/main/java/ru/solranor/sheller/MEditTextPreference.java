/*
 * Opens a custom edit dialog for the two command preferences, keys shell_cmdn and root_cmdn, in
 * place of the stock EditTextPreference dialog. On each click configureForKey picks the title and
 * fallback command from the key. onClick then reads the stored string, fills the inflated editor
 * with it and builds an AlertDialog whose OK listener and on-show listener receive the same
 * preferences, key and editor. Any other key makes the click do nothing.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.EditTextPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

public class MEditTextPreference extends EditTextPreference {
	private int titleRes;
	/**
	 * Fallback command used when nothing is stored yet; set by configureForKey before every
	 * dialog.
	 */
	private String defaultCommand;
	
	public MEditTextPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Returns false for any other key and leaves titleRes and defaultCommand unchanged, so onClick
	 * shows nothing. Example: root_cmdn gives the root_command title and the fallback su -c.
	 */
	private boolean configureForKey() {
		boolean result = true;
		final String currentKey = getKey();
		if (currentKey.equals("shell_cmdn")) {
			this.titleRes = R.string.shell_command;
			this.defaultCommand = "sh";
		} else if (currentKey.equals("root_cmdn")) {
			this.titleRes = R.string.root_command;
			this.defaultCommand = "su -c";
		} else {
			result = false;
		}
		return result;
	}

	@Override
	protected void onClick() {
		if (configureForKey()) {
			String key = getKey();
			SharedPreferences sp = getSharedPreferences();
			String savedValue = sp.getString(key, this.defaultCommand);
			Context context = getContext();
			View layout = LayoutInflater.from(context).inflate(R.layout.edit_dialog, null);
			EditText editText = (EditText) layout.findViewById(R.id.editdialogEditText1);
			editText.setText(savedValue);
			AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle(this.titleRes)
				.setView(layout)
				.setPositiveButton(R.string.ok, new SaveTextClickListener(this, sp, key, editText))
				.setNegativeButton(R.string.cancel, null)
				.setNeutralButton(R.string.reset, null)
				.create();
			// Asks for the soft keyboard to be visible as soon as the dialog window appears, so
			// typing can start without tapping the field.
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			dialog.setOnShowListener(new PrefDialogShowListener(this, dialog, sp, key, context, editText, savedValue));
			dialog.show();
		}
	}

	
}
