/*
 * Carries out a confirmed cancel: it kills the shell session, then deletes the target file, then
 * closes the progress dialog.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.io.File;

class DeleteConfirmListener2 implements DialogInterface.OnClickListener {
	private final CancelConfirmClickListener parent;
	private final ShellSession task;
	private final File target;
	private final AlertDialog dialog;
	DeleteConfirmListener2(CancelConfirmClickListener parent, ShellSession task, File target, AlertDialog dialog) {
		this.parent = parent;
		this.task = task;
		this.target = target;
		this.dialog = dialog;
	}
	public void onClick(DialogInterface dim, int w) {
		task.kill();
		target.delete();
		// The null and isShowing checks let this run when no dialog was passed or it is already
		// closed.
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}
}
