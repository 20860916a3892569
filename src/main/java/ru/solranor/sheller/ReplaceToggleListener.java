/*
 * Drives the replace button: the first tap reveals the hidden replace bar, and each later tap
 * replaces the next match.
 */
package ru.solranor.sheller;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

class ReplaceToggleListener implements View.OnClickListener {
	private final EditActivity editor;
	private final LinearLayout replaceBar;
	private final Button replaceButton;
	private final EditText findField;
	private final EditText replaceField;
	ReplaceToggleListener(EditActivity editor, LinearLayout replaceBar, Button replaceButton, EditText findField, EditText replaceField) {
		this.editor = editor;
		this.replaceBar = replaceBar;
		this.replaceButton = replaceButton;
		this.findField = findField;
		this.replaceField = replaceField;
	}
	public void onClick(View v) {
		// While the bar is GONE, a tap only shows it and enables the button. Once the bar is
		// visible, a tap passes the find and replace texts with the same preference-based third
		// argument, true as the fourth argument like the forward search, and false as the last,
		// which replace-all sets to true.
		if (replaceBar.getVisibility() == View.GONE) {
			replaceBar.setVisibility(View.VISIBLE);
			replaceButton.setEnabled(true);
		} else {
			editor.findAndReplace(findField.getText().toString(), replaceField.getText().toString(), !editor.prefs.getBoolean("search_editor_csens", false), true, false);
		}
	}
}
