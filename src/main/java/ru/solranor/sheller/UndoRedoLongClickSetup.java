/*
 * Attaches long-press handlers to the undo and redo buttons. Both handlers share the editor's
 * history, and the boolean is true for undo and false for redo.
 */
package ru.solranor.sheller;

import android.view.View;

class UndoRedoLongClickSetup implements Runnable {
	private final EditActivity editor;
	UndoRedoLongClickSetup(EditActivity editor) { this.editor = editor; }
	public void run() {
		View undoButton = editor.findViewById(R.id.undo);
		// Either button may be absent, so each is null-checked and skipped if missing.
		if (undoButton != null) {
			undoButton.setOnLongClickListener(new HoldRepeatListener(editor, editor.history, true));
		}
		View redoButton = editor.findViewById(R.id.redo);
		if (redoButton != null) {
			redoButton.setOnLongClickListener(new HoldRepeatListener(editor, editor.history, false));
		}
	}
}
