/*
 * Handles a click on the shortcut dialog's cancel button by first asking the user to confirm. Only
 * the yes answer reaches CancelConfirmListener, which kills the session and closes the dialog; no
 * just closes the prompt.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;
import android.view.View;

class CancelClickListener2 implements View.OnClickListener {

	private final ShortcutDialogShowListener owner;
	private final ShellSession session;
    private final AlertDialog dialog;


	CancelClickListener2(ShortcutDialogShowListener owner, ShellSession session, AlertDialog dialog) {
		this.owner = owner;
		this.session = session;
        this.dialog = dialog;
	}


	public void onClick(View v) {
		new AlertDialog.Builder(owner.getShortcut())
			.setMessage(R.string.cancel_process)
			.setPositiveButton(R.string.yes, new CancelConfirmListener(this, session, dialog))
			.setNegativeButton(R.string.no, null)
			.create()
			.show();
	}

}
