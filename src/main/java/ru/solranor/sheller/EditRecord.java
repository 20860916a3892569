/*
 * Holds one text change for undo and redo: the offset where it began, the text it replaced and the
 * text it inserted.
 */
package ru.solranor.sheller;

final class EditRecord {

	private final UndoRedoManager owner;
	final int start;
	final CharSequence oldText;
	final CharSequence newText;
	
	public EditRecord(UndoRedoManager owner, int pos, CharSequence before, CharSequence after) {
		this.owner = owner;
        start = pos;
        oldText = before;
        newText = after;
    }
}
