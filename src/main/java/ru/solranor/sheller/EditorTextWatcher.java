/*
 * Sets the editor's modified flag after every text change and asks the activity to rebuild its
 * options menu, so the menu is rebuilt with the flag already set.
 */
package ru.solranor.sheller;

import android.text.Editable;
import android.text.TextWatcher;

class EditorTextWatcher implements TextWatcher {
	private final EditActivity editor;
	EditorTextWatcher(EditActivity editor) { this.editor = editor; }
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	public void onTextChanged(CharSequence s, int start, int before, int count) {}
	public void afterTextChanged(Editable s) {
		editor.modified = true;
		editor.invalidateOptionsMenu();
	}
}
