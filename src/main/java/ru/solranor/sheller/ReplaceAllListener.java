package ru.solranor.sheller;

import android.view.View;
import android.widget.EditText;

class ReplaceAllListener implements View.OnClickListener {
	private final EditActivity editor;
	private final EditText findField;
	private final EditText replaceField;
	ReplaceAllListener(EditActivity editor, EditText findField, EditText replaceField) {
		this.editor = editor;
		this.findField = findField;
		this.replaceField = replaceField;
	}
	public void onClick(View v) {
		// The counter and position are reset before the call so this run covers the whole text once.
		editor.replaceCount = 0;
		editor.searchPos = 0;
		editor.findAndReplace(findField.getText().toString(), replaceField.getText().toString(), !editor.prefs.getBoolean("search_editor_csens", false), true, true);
	}
}
