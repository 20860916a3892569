/*
 * Once the share dialog is shown, gives its negative button a listener that opens the help popup.
 * Setting the listener on the button itself replaces the dialog's own handler, so pressing it
 * opens the menu without closing the dialog. getButton needs the dialog to be shown, hence the
 * work is done in onShow.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;
import android.content.DialogInterface;

class ShareMenuDialogListener implements DialogInterface.OnShowListener {
	private final MainActivity activity;
	private final AlertDialog dialog;
	
	@Override
	public void onShow(DialogInterface dialogInterface) {
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new HelpMenuClickListener(this));
	}

	ShareMenuDialogListener(MainActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	static MainActivity getActivity(ShareMenuDialogListener entity) {
		return entity.activity;
	}

}
