/*
 * Records each change to the watched text as an edit record in the owner's history, skipping
 * changes made while the owner's ignoreChanges flag is set.
 */
package ru.solranor.sheller;

import android.text.Editable;
import android.text.TextWatcher;

final class HistoryWatcher implements TextWatcher {

	private CharSequence beforeText;
	private CharSequence afterText;
	private final UndoRedoManager owner;
	
	@Override
	public void afterTextChanged(Editable s) {}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		if(!owner.ignoreChanges) {
			// Captures the text about to be replaced: replacing "cat" at 4 with "dog" stores "cat"
			// here, then onTextChanged pushes (4, "cat", "dog").
			beforeText = s.subSequence(start, start + count);
		}
	}

	@Override
	public void onTextChanged (CharSequence s, int start, int before, int count) {
		if (!owner.ignoreChanges) {
			afterText = s.subSequence(start, start+count);
            owner.history.push(new EditRecord(owner, start, beforeText, afterText));
        }
	}

	public HistoryWatcher(UndoRedoManager owner) {
		this.owner = owner;
	}

}
