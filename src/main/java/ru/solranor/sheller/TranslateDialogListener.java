/*
 * Sets up the update dialog once it is shown. It makes the message selectable and wires the
 * neutral translate button to a TranslateButtonListener that carries the change notes and version
 * details.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.TextView;

class TranslateDialogListener implements DialogInterface.OnShowListener {

	private final UpdateChecker updater;
	private final AlertDialog dialog;
	private final String changes;
	private final int versionCode;
	private final String date;
	private final String fileSize;
	
	@Override
	public void onShow(DialogInterface dialogInterface) {
		TextView message = (TextView) dialog.findViewById(android.R.id.message);
		if (message != null) {
			message.setTextIsSelectable(true);
		}
		// Buttons can be reached only after the dialog is shown; setting the listener on the
		// button itself keeps the dialog open when it is pressed.
		Button btn = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
		// Translation is offered only when the message view exists and the change notes are
		// non-empty.
		btn.setEnabled(message != null && !changes.equals(""));
		btn.setOnClickListener(new TranslateButtonListener(this, changes, message, versionCode, date, fileSize));
	}
	
	TranslateDialogListener(UpdateChecker updater, AlertDialog dialog, String changes, int versionCode, String date, String fileSize) {
		this.updater = updater;
		this.dialog = dialog;
		this.changes = changes;
		this.versionCode = versionCode;
		this.date = date;
		this.fileSize = fileSize;
	}

	static UpdateChecker getUpdater(TranslateDialogListener parent) {
		return parent.updater;
	}

}
