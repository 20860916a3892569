package ru.solranor.sheller;

import android.text.Editable;
import android.text.Selection;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

/**
 * Records edits of the TextView through UndoWatcher into UndoHistory. history.position separates
 * applied edits from redoable ones.
 */
public class UndoRedoHelper{
		/** The TextView to be tracked */
		private TextView textView;
		/** UndoHistory instance for history of edits */
		UndoHistory history;
		/** Switch for recording and ignoring changes */
		boolean applyingChange = false;
		/** Watcher for text changes */
		private UndoWatcher watcher;

		/**
		 * Class constructor
		 * @param textView
		 * 		TextView to be tracked
		 */
		public UndoRedoHelper(TextView textView) {
			this.textView = textView;
			this.history = new UndoHistory(this);
			watcher = new UndoWatcher(this);
			this.textView.addTextChangedListener(watcher);
		}

		/** Use this to check whether undo action is possible
		 * @return
		 * 		true when undo action can be performed, false otherwise
		 */
		public boolean canUndo() {
			// Undo is possible while at least one recorded edit lies before position.
			return history.position > 0;
		}

		/**
		 * Takes an undo operation off the undo stack and performs it.
		 */
		public void undo() {
			// walk back one step in the undo history
			UndoEdit toUndo = history.previous();

			if(toUndo != null)	{//if there is some edit in undoStack
				Editable text = textView.getEditableText();//get current text from Editable object

				// start location of replacement
				int start = toUndo.start;
				// end location of replacement
				int end  = start + (toUndo.after == null ? 0 : toUndo.after.length());
				// replacement string
				CharSequence cs = toUndo.before;

				// Set around the replace so that this edit is not recorded as a new user change.
				applyingChange = true;
				// For example, with start 3, before "x" and after "ab", the range 3..5 is replaced
				// by "x".
				text.replace(start, end, cs);
				applyingChange = false;

				//remove spans
				int len = text.length();
				// After every undo or redo, all UnderlineSpans in the whole text are removed.
				UnderlineSpan[] spans = text.getSpans(0, len, UnderlineSpan.class);
				for (int n = 0; n < spans.length; n++) {
					text.removeSpan(spans[n]);
				}

				// The cursor goes to the end of the restored text, 4 in the example above, or to
				// start if before is null.
				Selection.setSelection(text, toUndo.before == null ? start : start + toUndo.before.length());
			}
		}
		/**
		 * Use this to check whether redo action is possible
		 * @return
		 * 		true when redo action can be performed, false otherwise
		 */
		public boolean canRedo() {
			// Redo is possible while position is below the number of recorded edits.
			return history.position < history.edits.size();
		}

		/**
		 * Puts an undo operation taken from the redo stack and performs it.
		 */
		public void redo() {
			// walk forward one step in the undo history
			UndoEdit toRedo = history.next();

			if(toRedo != null) {
				// start location of replacement
				int start = toRedo.start;
				// end location of replacement
				int end  = start + (toRedo.before == null ? 0 : toRedo.before.length());
				// replacement string
				CharSequence cs = toRedo.after;

				Editable text = textView.getEditableText();

				applyingChange = true;
				// Mirror of undo: the range start..start+before.length is replaced by after. With
				// start 3, before "x" and after "ab", the range 3..4 becomes "ab".
				text.replace(start, end, cs);
				applyingChange = false;

				//remove spans
				int len = text.length();
				UnderlineSpan[] spans = text.getSpans(0, len, UnderlineSpan.class);
				for (int n = 0; n < spans.length; n++) {
					text.removeSpan(spans[n]);
				}
				// The cursor goes to the end of the reapplied text, 5 in that example, or to start
				// if after is null.
				Selection.setSelection(text, toRedo.after == null ? start : start + toRedo.after.length());
			}
		}
		
	}
