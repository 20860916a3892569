/*
 * Once the dialog is shown, gives its positive button a CancelClickListener holding this object,
 * the runner and the dialog. That listener can reach MainActivity through getActivity.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;
import android.content.DialogInterface;

class CancelButtonShowListener implements DialogInterface.OnShowListener {

	private final MainActivity activity;
	private final AlertDialog dialog;
	private final CommandRunner runner;

	@Override
	public void onShow(DialogInterface dialog) {
		// getButton returns null until the dialog has been shown, so the handler is attached here
		// rather than through the builder.
		this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new CancelClickListener(this, runner, this.dialog));
	}

	CancelButtonShowListener(MainActivity activity, AlertDialog dialog, CommandRunner runner) {
		this.activity = activity;
		this.dialog = dialog;
		this.runner = runner;
	}

	MainActivity getActivity() {
		return this.activity;
	}

}
