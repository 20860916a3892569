/*
 * Linear undo and redo list of TextEdits with a cursor. Entries before position can be undone,
 * entries from position onward can be redone, and pushing a new edit drops the redo tail.
 */
package ru.solranor.sheller;

import java.util.LinkedList;

final class UndoHistory {

	final LinkedList<TextEdit> history;
	private int limit;
	private final TextHistoryHelper owner;
	int position;

	final void push(TextEdit edit) {
		// discard any redo's
		while (history.size() > position) {
			history.removeLast();
		}
		history.add(edit);
		position++;
		// A negative limit, the default, means unbounded; otherwise the oldest entries are
		// dropped.
		if (limit >= 0) {
			trim();
		}
	}

	private void trim() {
		while (history.size() > limit) {
			history.removeFirst();
			position--;
		}
		if (position < 0) {
			position = 0;
		}
	}

	final TextEdit undo() {
		if (position == 0) {
			return null;
		} else {
			position--;
			return history.get(position);
		}
	}

	final TextEdit redo() {
		if (position >= history.size()) {
			return null;
		} else {
			TextEdit edit = history.get(position);
			position++;
			return edit;
		}
	}

	public UndoHistory(TextHistoryHelper owner) {
		this.owner = owner;
		position = 0;
		limit = -1;
		history = new LinkedList<TextEdit>();
	}
}
