/*
 * Adds undo and redo to a TextView: a change watcher records edits into an UndoHistory, and undo
 * or redo replays one recorded edit by swapping its old and new text at its start offset. The
 * updating flag is true only while a replay is changing the text. After each replay, both methods
 * remove every underline span and place the cursor after the restored text.
 */
package ru.solranor.sheller;

import android.text.Editable;
import android.text.Selection;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

public class TextHistoryHelper {
    UndoHistory history;
    private TextView textView;
    boolean updating = false;
    private TextChangeWatcher watcher;
    
    public TextHistoryHelper(TextView textView) {
        this.textView = textView;
        this.history = new UndoHistory(this);
        this.watcher = new TextChangeWatcher(this);
        this.textView.addTextChangedListener(watcher);
    }
    
    public boolean canUndo() {
        // The position counts the edits currently applied, so undo is possible while it is above
        // zero and redo while it is below the history size.
        return this.history.position > 0;
    }
    
    public void undo() {
        TextEdit edit = this.history.undo();
        if(edit != null) {
            Editable editable = this.textView.getEditableText();
            int start = edit.start;
            // The range to replace is the inserted text; for example, an edit at 5 that put "abc"
            // over "x" replaces 5..8 with "x", and the cursor lands at 6.
            int end = start + (edit.newText != null ? edit.newText.length() : 0);
            this.updating = true;
            editable.replace(start, end, edit.oldText);
            this.updating = false;
            int newEnd = editable.length();
            UnderlineSpan spans[] = editable.getSpans(0, newEnd, UnderlineSpan.class);
            for(int i = 0; i < spans.length; i++) {
                editable.removeSpan(spans[i]);
            }
            Selection.setSelection(editable, edit.oldText == null ? start : start + edit.oldText.length());
        }
    }
    
    public boolean canRedo() {
        return this.history.position < this.history.history.size();
    }
    
    public void redo() {
        TextEdit edit = this.history.redo();
        if(edit != null) {
            Editable editable = this.textView.getEditableText();
            int start = edit.start;
            int end = start + (edit.oldText != null ? edit.oldText.length() : 0);
            this.updating = true;
            editable.replace(start, end, edit.newText);
            this.updating = false;
            int newEnd = editable.length();
            UnderlineSpan spans[] = editable.getSpans(0, newEnd, UnderlineSpan.class);
            for(int i = 0; i < spans.length; i++) {
                editable.removeSpan(spans[i]);
            }
            Selection.setSelection(editable, edit.newText == null ? start : start + edit.newText.length());
        }
    }
    
}
