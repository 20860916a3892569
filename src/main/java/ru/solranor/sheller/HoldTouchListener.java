/*
 * Stops a hold-to-repeat cycle when the finger lifts or the gesture is cancelled.
 */
package ru.solranor.sheller;

import android.view.MotionEvent;
import android.view.View;

class HoldTouchListener implements View.OnTouchListener{
    private final HoldRepeatListener owner;
    private final View view;

    @Override
    public boolean onTouch(View touchedView, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The handler is null once a release has already been handled, so repeated up or
                // cancel events do nothing more.
                if (owner.handler == null) return true;
                // Removes every pending repeat, after which RepeatRunnable no longer reposts
                // itself.
                owner.handler.removeCallbacksAndMessages(null);
                owner.handler = null;
                owner.delay = 300;
                // The listener detaches itself, so it only watches one hold at a time.
                view.setOnTouchListener(null);
                owner.activity.invalidateOptionsMenu();
                break;
        }
        // Returning false lets the view handle the touch as usual, so its normal click and press
        // behaviour stays in place.
        return false;
    }

    HoldTouchListener(HoldRepeatListener owner, View view) {
        this.owner = owner;
        this.view = view;
    }
}
