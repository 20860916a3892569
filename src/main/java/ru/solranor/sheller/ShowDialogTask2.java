/*
 * Runnable that shows a prepared dialog; ResultDisplay posts it with a short delay.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;

class ShowDialogTask2 implements Runnable {

	private final ResultDisplay owner;
	private final AlertDialog dialog;
	
	@Override
	public void run() {
		dialog.show();
	}

	ShowDialogTask2(ResultDisplay owner, AlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

}
