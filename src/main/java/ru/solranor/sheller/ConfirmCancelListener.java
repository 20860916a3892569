/*
 * Confirmed cancellation: it kills the activity's shell session, reached through
 * CancelClickListener and ProgressDialogShowListener, then closes the progress dialog. The dialog
 * is closed only if it is still showing.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;
import android.content.DialogInterface;

class ConfirmCancelListener implements DialogInterface.OnClickListener {

	private final CancelClickListener owner;
	private final AlertDialog dialog;

	ConfirmCancelListener(CancelClickListener owner, AlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		ProgressDialogShowListener.getActivity(CancelClickListener.getOwner(owner)).shellSession.kill();
		if (dialog != null && dialog.isShowing()) dialog.cancel();
	}
}
