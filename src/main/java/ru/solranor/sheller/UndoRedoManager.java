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
	
	public UndoRedoManager(TextView v) {
		view = v;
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
			Editable e = view.getEditableText();
			int pos = edit.start;
			int end = pos + ((edit.newText != null) ? edit.newText.length() : 0);
			ignoreChanges = true;
			e.replace(pos, end, edit.oldText);
			ignoreChanges = false;
			int endl = e.length();
			UnderlineSpan[] sp = e.getSpans(
				0, endl, UnderlineSpan.class
			);
			for (int i = 0; i < sp.length; i++) {
				e.removeSpan(sp[i]);
			}
			int np = edit.oldText == null ? pos : pos + edit.oldText.length();
			Selection.setSelection(e, np);
		}
    }

    public boolean canRedo() {
		return history.position < history.edits.size();
    }

    public void redo() {
        EditRecord edit = history.stepForward();
		if (edit != null) {
			Editable e = view.getEditableText();
			int pos = edit.start;
			int end = pos + ((edit.oldText != null) ? edit.oldText.length() : 0);
			ignoreChanges = true;
			e.replace(pos, end, edit.newText);
			ignoreChanges = false;
			int endl = e.length();
			UnderlineSpan[] sp = e.getSpans(
				0, endl, UnderlineSpan.class
			);
			for (int i = 0; i < sp.length; i++) {
				e.removeSpan(sp[i]);
			}
			int np = edit.newText == null ? pos : pos + edit.newText.length();
			Selection.setSelection(e, np);
		}
    }

}
