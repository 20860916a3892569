package ru.solranor.sheller;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

/**
 * Holding a button repeats undo or redo. It starts at once, speeds up while held, and ends when
 * the finger lifts, through RepeatRunnable and HoldTouchListener, which share this object's
 * fields.
 */
public class HoldRepeatListener implements View.OnLongClickListener{
  Activity activity;
  UndoRedoManager history;
  boolean undo;
  Handler handler;
  /**
   * The time in milliseconds between repeats. RepeatRunnable lowers it, and HoldTouchListener
   * resets it to 300.
   */
  long delay;
  
  public HoldRepeatListener(Activity activity, UndoRedoManager history, boolean undo) {
    this.activity = activity;
    this.history = history;
    this.undo = undo;
    delay = 300;
  }
  
  @Override
  public boolean onLongClick(final View v){
    final Runnable r = new RepeatRunnable(this);
    
    // The touch listener is attached to this view so that lifting the finger stops the repeats.
    v.setOnTouchListener(new HoldTouchListener(this, v));
    
    handler = new Handler();
    // The first step runs immediately.
    handler.postDelayed(r, 0);
    ((EditActivity) activity).showToast(undo ? R.string.hold_undo : R.string.hold_redo);
    // Returning true consumes the long press.
    return true;
  }
}
