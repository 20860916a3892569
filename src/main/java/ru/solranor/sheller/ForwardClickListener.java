/*
 * Forwards a click on its view to MainActivity's applyButton via performClick, so both trigger the
 * same action.
 */
package ru.solranor.sheller;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {

    private final MainActivity activity;

    ForwardClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.applyButton.performClick();
    }
}
