package ru.solranor.sheller;

import android.view.MotionEvent;
import android.view.View;

class HoldTouchListener implements View.OnTouchListener{
    private final HoldRepeatListener owner;
    private final View v;

    @Override
    public boolean onTouch(View v1, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Null means repetition has already stopped.
                if (owner.handler == null) return true;
                owner.handler.removeCallbacksAndMessages(null);
                owner.handler = null;
                owner.delay = 300;
                v.setOnTouchListener(null);
                owner.activity.invalidateOptionsMenu();
                break;
        }
        return false;
    }

    HoldTouchListener(HoldRepeatListener owner, View v) {
        this.owner = owner;
        this.v = v;
    }
}
