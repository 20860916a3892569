/*
 * Long-press handler that clears the selection in MainActivity's adapter, returning true so the
 * press is consumed and no click follows.
 */
package ru.solranor.sheller;

import android.view.View;

class ClearLongClickListener implements View.OnLongClickListener {

    private final MainActivity activity;

    ClearLongClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.adapter.clearSelection();
        return true;
    }
}
