/*
 * Keeps the undo list as edit records plus a cursor: records before position can be undone, and
 * records at or after it can be redone.
 */
package ru.solranor.sheller;

import java.util.LinkedList;

final class EditHistory {
	
	private final UndoRedoManager owner;
	int position;
	private int limit;
	final LinkedList<EditRecord> edits;

	final void push(EditRecord edit) {
		// Pushing after undos drops the redo tail: with [A,B,C] and position 1, pushing D leaves
		// [A,D] and position 2.
		while (edits.size() > position) {
			edits.removeLast();
		}
		edits.add(edit);
		position++;
		// A negative limit means unbounded, and the constructor sets -1.
		if (limit >= 0) {
			trim();
		}
	}

	private void trim() {
		while (edits.size() > limit) {
			edits.removeFirst();
			position--;
		}
		if (position < 0) {
			position = 0;
		}
	}


	final EditRecord stepBack() {
		if (position == 0) {
            return null;
        } 
        position--;
        return edits.get(position);
    }

    final EditRecord stepForward() {
        if (position >= edits.size()) {
            return null;
        }
        EditRecord edit = edits.get(position);
        position++;
        return edit;
    }

    public EditHistory(UndoRedoManager owner) {
		this.owner = owner;
        position = 0;
        limit = -1;
		edits = new LinkedList<>();
    }
}
