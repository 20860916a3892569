package ru.solranor.sheller;

import android.content.DialogInterface;

import unnamed.ScriptProps;

/**
 * Retry button for a failed action: it closes the dialog first, then reruns the named action of
 * the stored script props. It closes the dialog so it is gone even if the rerun throws. Any
 * exception is shown as a toast with its message.
 */
class RetryActionListener implements DialogInterface.OnClickListener {

	private final MainActivity activity;
	private final ScriptProps patch;
	private final String actionName;

	RetryActionListener(MainActivity activity, ScriptProps patch, String actionName) {
		this.activity = activity;
		this.patch = patch;
		this.actionName = actionName;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		try {
			activity.runScript(patch, actionName);
		}
		catch (Exception e) {
			activity.showToast(activity.getString(R.string.errorf, e.getMessage()));
		}
	}
}
