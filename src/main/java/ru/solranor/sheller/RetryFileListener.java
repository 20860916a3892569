package ru.solranor.sheller;

import android.content.DialogInterface;

import java.util.List;

/**
 * Retry button for a failed run: it closes the dialog, then restarts executeScript from the first
 * item (index 0) with no carried-over log. Any exception is shown as a toast with its message.
 */
class RetryFileListener implements DialogInterface.OnClickListener {

	private final MainActivity activity;

	private final List files;

	private final String path;

	RetryFileListener(MainActivity activity, List files, String path) {
		this.activity = activity;
		this.files = files;
		this.path = path;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		try {
			activity.executeScript(files, path, 0, null);
		}
		catch (Exception e) {
			activity.showToast(activity.getString(R.string.errorf, e.getMessage()));
		}
	}
}
