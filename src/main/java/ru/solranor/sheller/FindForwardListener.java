package ru.solranor.sheller;

import android.view.View;
import android.widget.EditText;

class FindForwardListener implements View.OnClickListener {
	private final EditActivity editor;
	private final EditText findField;
	FindForwardListener(EditActivity editor, EditText findField) {
		this.editor = editor;
		this.findField = findField;
	}
	public void onClick(View v) {
		// Same call as the backward listener except that the fourth argument is true.
		editor.findAndReplace(findField.getText().toString(), null, !editor.prefs.getBoolean("search_editor_csens", false), true, false);
	}
}
