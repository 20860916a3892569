/*
 * Long-press handler that starts EditActivity from MainActivity with a plain intent, returning
 * true so the press is consumed and no regular click follows.
 */
package ru.solranor.sheller;

import android.content.Intent;
import android.view.View;

class OpenEditLongClickListener implements View.OnLongClickListener {

    private final MainActivity activity;

    OpenEditLongClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        Intent intent = new Intent(activity, EditActivity.class);
        activity.startActivity(intent);
        return true;
    }
}
