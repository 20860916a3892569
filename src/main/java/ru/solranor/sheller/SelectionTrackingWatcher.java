/*
 * After each text change, stores the cursor position as the editor's search position, so the next
 * search starts at the edit.
 */
package ru.solranor.sheller;

import android.text.Editable;
import android.text.TextWatcher;

class SelectionTrackingWatcher implements TextWatcher {
	private final EditActivity editor;
	SelectionTrackingWatcher(EditActivity editor) { this.editor = editor; }
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	public void onTextChanged(CharSequence s, int start, int before, int count) {}
	public void afterTextChanged(Editable s) {
		// When the text is empty, searchPos keeps its previous value.
		if (s.length() > 0) {
			editor.searchPos = editor.editor.getSelectionStart();
		}
	}
}
