/*
 * When the update dialog appears, makes its message text selectable and wires the neutral button
 * to translate the changelog, handing the release details through TranslateClickListener and
 * TranslatorPickListener to the UpdateChecker's translate call.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.TextView;

class ShowUpdateDialogListener implements DialogInterface.OnShowListener {

	private final AlertDialog dialog;
	private final String changes;
	private final int versionCode;
	private final String date;
	private final String fileSize;
	private final UpdateChecker updater;

	@Override
	public void onShow(DialogInterface p1) {
		TextView messageView = (TextView) dialog.findViewById(android.R.id.message);
		if (messageView != null) {
			messageView.setTextIsSelectable(true);
		}

		Button btnNeutral = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
		// The translate button is enabled only when there is a message view to write into and the
		// changes text is non-empty; changes must not be null here.
		btnNeutral.setEnabled((messageView != null && !changes.equals("")));
		btnNeutral.setOnClickListener(new TranslateClickListener(this, changes, messageView, versionCode, date, fileSize));
	}

	ShowUpdateDialogListener(UpdateChecker updater, AlertDialog dialog, String changes, int versionCode, String date, String fileSize) {
		this.updater = updater;
		this.dialog = dialog;
		this.changes = changes;
		this.versionCode = versionCode;
		this.date = date;
		this.fileSize = fileSize;
	}

	UpdateChecker getUpdater() {
		return updater;
	}
}
