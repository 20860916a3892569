/*
 * Text watcher that enables a button while its editor holds at least one character and disables it
 * when emptied; only afterTextChanged acts.
 */
package ru.solranor.sheller;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

class EnableOnTextChangeWatcher implements TextWatcher {
	private final DescriptionDialogShowListener parent;
	private final Button button;

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) { }

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

	@Override
	public void afterTextChanged(Editable s) { button.setEnabled(s.length() > 0); }

	EnableOnTextChangeWatcher(DescriptionDialogShowListener parent, Button button) {
		this.parent = parent;
		this.button = button;
	}
}
