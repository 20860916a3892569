/*
 * Stops the repeating undo or redo started by a long press. On finger lift or cancel it drops
 * pending callbacks, clears the handler, resets the delay to 300, detaches itself and rebuilds the
 * options menu.
 */
package ru.solranor.sheller;

import android.view.MotionEvent;
import android.view.View;

class StopRepeatTouchListener implements View.OnTouchListener {

    private final UndoRedoLongClickListener listener;

    private final View view;

    StopRepeatTouchListener(UndoRedoLongClickListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A null handler means no repeat is running, so the event is consumed and nothing
                // is reset.
                if (listener.handler == null) return true;
                listener.handler.removeCallbacksAndMessages(null);
                listener.handler = null;
                listener.delay = 300;
                view.setOnTouchListener(null);
                listener.activity.invalidateOptionsMenu();
                break;
        }
        // Returning false leaves the event to the view's normal handling.
        return false;
    }
}
