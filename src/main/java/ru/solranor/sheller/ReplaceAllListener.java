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
		// The counter is reset before the call so the count covers only this replace-all run.
		editor.replaceCount = 0;
		editor.findAndReplace(findField.getText().toString(), replaceField.getText().toString(), !editor.prefs.getBoolean("search_editor_csens", false), true, true);
	}
}
