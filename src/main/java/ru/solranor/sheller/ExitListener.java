/*
 * Dialog button handler that dismisses the dialog and finishes the editor activity without calling
 * any save.
 */
package ru.solranor.sheller;

import android.content.DialogInterface;

class ExitListener implements DialogInterface.OnClickListener {
	private final EditActivity editor;
	ExitListener(EditActivity editor) { this.editor = editor; }
	public void onClick(DialogInterface dialog, int i) {
		dialog.dismiss();
		editor.finish();
	}
}
