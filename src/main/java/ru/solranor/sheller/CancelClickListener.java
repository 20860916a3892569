/*
 * Asks the user to confirm before a running shell process is cancelled. It is attached to the
 * progress dialog's positive button. On "yes" it hands off to ConfirmCancelListener; "no" only
 * closes the question. The static getOwner accessor lets that listener reach back to the activity
 * through the owner chain.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;
import android.view.View;

class CancelClickListener implements View.OnClickListener {

	private final ProgressDialogShowListener owner;
	private final AlertDialog dialog;

	CancelClickListener(ProgressDialogShowListener owner, AlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(ProgressDialogShowListener.getActivity(owner))
			.setMessage(R.string.cancel_process)
			.setPositiveButton(R.string.yes, new ConfirmCancelListener(this, dialog))
			.setNegativeButton(R.string.no, null)
			.create()
			.show();
	}

	static ProgressDialogShowListener getOwner(CancelClickListener object) {
		return object.owner;
	}
}
