/*
 * Runs a backward search in the editor for the text in the find field, with no replacement.
 */
package ru.solranor.sheller;

import android.view.View;
import android.widget.EditText;

class FindBackwardListener implements View.OnClickListener {
	private final EditActivity editor;
	private final EditText findField;
	FindBackwardListener(EditActivity editor, EditText findField) {
		this.editor = editor;
		this.findField = findField;
	}
	public void onClick(View v) {
		// The third argument is the negated search_editor_csens preference, so it is true by
		// default; false as the fourth argument is what makes this search run backward.
		editor.findAndReplace(findField.getText().toString(), null, !editor.prefs.getBoolean("search_editor_csens", false), false, false);
	}
}
