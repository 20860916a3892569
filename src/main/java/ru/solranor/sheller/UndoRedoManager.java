/*
 * Adds undo and redo to a text view. A HistoryWatcher attached in the constructor records each
 * edit into an EditHistory. Undo and redo step its position and write the stored text back,
 * setting ignoreChanges meanwhile so those writes are not recorded as new edits.
 */
package ru.solranor.sheller;

import android.text.Editable;
import android.text.Selection;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

public class UndoRedoManager {

	boolean ignoreChanges = false;

	private TextView view;
	EditHistory history;
	private HistoryWatcher watcher;
	
	public UndoRedoManager(TextView view) {
		this.view = view;
		history = new EditHistory(this);
		watcher = new HistoryWatcher(this);
		view.addTextChangedListener(watcher);
	}

	public boolean canUndo() {
        return history.position > 0;
    }

    public void undo() {
		EditRecord edit = history.stepBack();
		if (edit != null) {
			Editable text = view.getEditableText();
			int pos = edit.start;
			// The inserted text runs from start for its length: typing "ab" at 5 gives 5 to 7,
			// which the old text replaces, leaving the cursor at 5 plus the old text's length.
			int end = pos + ((edit.newText != null) ? edit.newText.length() : 0);
			ignoreChanges = true;
			text.replace(pos, end, edit.oldText);
			ignoreChanges = false;
			// Every underline span in the whole text is removed after each undo or redo.
			UnderlineSpan[] spans = text.getSpans(
				0, text.length(), UnderlineSpan.class
			);
			for (int i = 0; i < spans.length; i++) {
				text.removeSpan(spans[i]);
			}
			int cursor = edit.oldText == null ? pos : pos + edit.oldText.length();
			Selection.setSelection(text, cursor);
		}
    }

    public boolean canRedo() {
		return history.position < history.edits.size();
    }

    public void redo() {
        EditRecord edit = history.stepForward();
		if (edit != null) {
			Editable text = view.getEditableText();
			int pos = edit.start;
			int end = pos + ((edit.oldText != null) ? edit.oldText.length() : 0);
			ignoreChanges = true;
			text.replace(pos, end, edit.newText);
			ignoreChanges = false;
			UnderlineSpan[] spans = text.getSpans(
				0, text.length(), UnderlineSpan.class
			);
			for (int i = 0; i < spans.length; i++) {
				text.removeSpan(spans[i]);
			}
			int cursor = edit.newText == null ? pos : pos + edit.newText.length();
			Selection.setSelection(text, cursor);
		}
    }

}
