/*
 * Runs when the cancel prompt is confirmed: it kills the shell session, then cancels the shortcut
 * dialog if it is still open.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;
import android.content.DialogInterface;

class CancelConfirmListener implements DialogInterface.OnClickListener {

	private final CancelClickListener2 owner;
	private final ShellSession session;
    private final AlertDialog dialog;


	CancelConfirmListener(CancelClickListener2 owner, ShellSession session, AlertDialog dialog) {
		this.owner = owner;
		this.session = session;
        this.dialog = dialog;
	}


	public void onClick(DialogInterface dialogInterface, int n) {
		session.kill();
        // The null and isShowing checks keep cancel off a dialog that was never passed in or has
        // already closed.
        if (dialog != null && dialog.isShowing()) dialog.cancel();
	}

}
