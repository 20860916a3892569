/*
 * Records each text change as a TextEdit in the owner's history: beforeTextChanged saves the
 * replaced span, then onTextChanged saves the inserted span and pushes both.
 */
package ru.solranor.sheller;

import android.text.Editable;
import android.text.TextWatcher;

final class TextChangeWatcher implements TextWatcher {

	private CharSequence beforeText;
	private final TextHistoryHelper owner;
	private CharSequence afterText;

	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence data, int start, int count,
			int after) {
		// Skipped while the owner's updating flag is set, so those edits never reach the history.
		if (owner.updating) {
			return;
		}
		beforeText = data.subSequence(start, start + count);
	}

	@Override
	public void onTextChanged(CharSequence data, int start, int before,
			int count) {
		if (owner.updating) {
			return;
		}
		afterText = data.subSequence(start, start + count);
		owner.history.push(new TextEdit(owner, start, beforeText, afterText));
	}

	public TextChangeWatcher(TextHistoryHelper owner) {
		this.owner = owner;
	}
}
