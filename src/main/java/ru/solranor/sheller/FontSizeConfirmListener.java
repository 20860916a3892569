/*
 * Applies a font size typed into a dialog: it stores the size on the editor, commits it under
 * font_size and sets it on the text view in sp.
 */
package ru.solranor.sheller;

import android.content.DialogInterface;
import android.util.TypedValue;
import android.widget.TextView;

class FontSizeConfirmListener implements DialogInterface.OnClickListener {
	private final EditActivity editor;
	private final TextView sizeInput;
	FontSizeConfirmListener(EditActivity editor, TextView sizeInput) {
		this.editor = editor;
		this.sizeInput = sizeInput;
	}
	public void onClick(DialogInterface dialog, int i) {
		dialog.cancel();
		// Empty or non-numeric input makes parseInt throw NumberFormatException, and by then the
		// dialog is already cancelled.
		editor.fontSize = Integer.parseInt(sizeInput.getText().toString());
		editor.prefs.edit().putInt("font_size", editor.fontSize).commit();
		editor.editor.setTextSize(TypedValue.COMPLEX_UNIT_SP, editor.fontSize);
		editor.editor.invalidate();
	}
}
