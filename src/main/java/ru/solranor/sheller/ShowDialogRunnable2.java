package ru.solranor.sheller;

import android.app.AlertDialog;

/**
 * Runnable that shows its dialog when run. TaskProgressHandler posts it with a delay to display
 * the final result.
 */
class ShowDialogRunnable2 implements Runnable {

	private final TaskProgressHandler owner;
	private final AlertDialog dialog;

	ShowDialogRunnable2(TaskProgressHandler owner, AlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.show();
	}
}
