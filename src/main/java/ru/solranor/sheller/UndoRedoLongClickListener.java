/*
 * Long-press handler that starts a repeating undo or redo. It attaches a StopRepeatTouchListener
 * so a finger lift ends the repeat, posts a RepeatRunnable with no delay on a new Handler, and
 * shows a hold hint. The activity must be an EditActivity, or the cast throws.
 */
package ru.solranor.sheller;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

public class UndoRedoLongClickListener implements View.OnLongClickListener {

    UndoRedoHelper history;

    long delay;

    /**
     * Non-null only while a repeat is active; StopRepeatTouchListener sets it back to null.
     */
    Handler handler;

    Activity activity;

    boolean undo;

    public UndoRedoLongClickListener(Activity activity, UndoRedoHelper history, boolean undo) {
        this.activity = activity;
        this.history = history;
        this.undo = undo;
        delay = 300;
    }

    @Override
    public boolean onLongClick(View v) {
        Runnable repeat = new RepeatRunnable(this);
        v.setOnTouchListener(new StopRepeatTouchListener(this, v));
        handler = new Handler();
        handler.postDelayed(repeat, 0);
        ((EditActivity)activity).showToast(undo ? R.string.hold_undo : R.string.hold_redo);
        return true;
    }
}
