package ru.solranor.sheller;

import android.app.AlertDialog;

/**
 * Runnable that shows the given dialog when run, so displaying it can happen later or on another
 * queue.
 */
class ShowDialogTask implements Runnable {

	private final MainActivity activity;
	private final AlertDialog dialog;

	ShowDialogTask(MainActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.show();
	}
}
