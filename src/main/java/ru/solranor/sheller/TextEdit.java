/*
 * Immutable record of one edit, as stored by UndoHistory: at offset start, oldText was replaced by
 * newText.
 */
package ru.solranor.sheller;

final class TextEdit {
	private final TextHistoryHelper owner;
	final CharSequence oldText;
	final CharSequence newText;
	final int start;

	public TextEdit(TextHistoryHelper owner, int start, CharSequence oldText, CharSequence newText) {
		this.owner = owner;
		this.start = start;
		this.oldText = oldText;
		this.newText = newText;
	}
}
