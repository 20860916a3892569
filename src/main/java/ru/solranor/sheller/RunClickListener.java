/*
 * Runs the selected scripts when clicked: it prepares execution, opens a new shell session, and
 * then either runs at once or asks first.
 */
package ru.solranor.sheller;

import android.view.View;

import java.util.List;

class RunClickListener implements View.OnClickListener {
	
	private final MainActivity activity;

	@Override
	public void onClick(View view) {
		// Does nothing without a current directory or with no items selected.
		if (activity.currentDir != null && activity.adapter.hasSelection()) {
            List files = activity.adapter.getSelectedItems();

            try {
                MainActivity.prepareExecution(activity, files);
                
                // A new session is created on every run. The ongoing notification is on unless
                // turned off in settings.
                activity.session = new ShellSession(activity, activity.prefs.getBoolean("ongoing_notification", true));
                
                // Confirmation is on by default, so the scripts run directly only when
                // "confirm_exe" has been set to false.
                if (!activity.prefs.getBoolean("confirm_exe", true)) {
                    activity.executeScripts(files, activity.currentDir, 0, null);
                } else {
                    MainActivity.confirmExecution(activity, files, activity.currentDir);
                }
            } catch (Exception e) {
                // Any failure during preparation, session setup or launch is shown as a toast with
                // the exception message.
                activity.showToast(activity.getString(R.string.errorf, e.getMessage()));
            }
        }
	}

	RunClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
}
