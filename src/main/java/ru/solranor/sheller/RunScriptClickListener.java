/*
 * Runs the scripts selected in MainActivity's adapter against its patchPath. The selection is
 * prepared first, then a new ShellSession is stored in runLog before executeScript starts. Any
 * exception from these steps becomes an on-screen error message instead of propagating.
 */
package ru.solranor.sheller;

import android.view.View;

import java.util.List;

class RunScriptClickListener implements View.OnClickListener {

    private final MainActivity activity;

    RunScriptClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens unless patchPath is set and the adapter has a selection.
        if (activity.patchPath != null && activity.adapter.hasSelection()) {
            List scripts = activity.adapter.getSelectedItems();
            try {
                activity.prepareScripts(scripts);
                // When the ongoing_notification preference is unset, it is read as true before
                // being passed to the session.
                activity.runLog = new ShellSession(activity, activity.prefs.getBoolean("ongoing_notification", true));
                activity.executeScript(scripts, activity.patchPath, 0, null);
            } catch (Exception e) {
                activity.showMessageText(activity.getString(R.string.errorf, e.getMessage()));
            }
        }
    }
}
