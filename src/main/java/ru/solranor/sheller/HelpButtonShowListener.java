/*
 * Once the dialog is showing, attaches a HelpButtonClickListener to its negative button. Pressing
 * it then opens a menu, and since that listener makes no dismiss call, the dialog stays open.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;
import android.content.DialogInterface;

class HelpButtonShowListener implements DialogInterface.OnShowListener {

	private final MainActivity activity;
	private final AlertDialog dialog;

	@Override
	public void onShow(DialogInterface d) {
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new HelpButtonClickListener(this));
	}

	HelpButtonShowListener(MainActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	MainActivity getActivity() {
		return this.activity;
	}

}
