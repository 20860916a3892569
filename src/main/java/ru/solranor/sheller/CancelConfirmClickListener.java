/*
 * Handles a tap on the progress dialog's positive button by first asking whether to cancel the
 * process. A yes answer hands the session, target file and progress dialog to
 * DeleteConfirmListener2, and a no answer just closes the question.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;
import android.view.View;

import java.io.File;

class CancelConfirmClickListener implements View.OnClickListener {
	private final ProgressDialogShowListener2 parent;
	private final ShellSession task;
	private final File target;
	private final AlertDialog dialog;
	CancelConfirmClickListener(ProgressDialogShowListener2 parent, ShellSession task, File target, AlertDialog dialog) {
		this.parent = parent;
		this.task = task;
		this.target = target;
		this.dialog = dialog;
	}
	public void onClick(View v) {
		// The question dialog is built on the editor activity, reached through the parent's static
		// accessor.
		new AlertDialog.Builder(ProgressDialogShowListener2.getActivity(parent))
				.setMessage(R.string.cancel_process)
				.setPositiveButton(R.string.yes, new DeleteConfirmListener2(this, task, target, dialog))
				.setNegativeButton(R.string.no, null)
				.create().show();
	}
}
