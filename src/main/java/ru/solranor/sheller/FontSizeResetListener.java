/*
 * Restores the editor font to 14 sp: it cancels the dialog, records 14 on the editor, commits it
 * to the font_size preference and applies it to the text view.
 */
package ru.solranor.sheller;

import android.content.DialogInterface;
import android.util.TypedValue;

class FontSizeResetListener implements DialogInterface.OnClickListener {
	private final EditActivity editor;
	FontSizeResetListener(EditActivity editor) { this.editor = editor; }
	public void onClick(DialogInterface dialog, int i) {
		dialog.cancel();
		editor.fontSize = 14;
		editor.prefs.edit().putInt("font_size", editor.fontSize).commit();
		editor.editor.setTextSize(TypedValue.COMPLEX_UNIT_SP, editor.fontSize);
		editor.editor.invalidate();
	}
}
