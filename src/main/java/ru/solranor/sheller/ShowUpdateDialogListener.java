package ru.solranor.sheller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.TextView;

/**
 * Runs once the dialog is shown, because only then do its message view and buttons exist.
 */
class ShowUpdateDialogListener implements DialogInterface.OnShowListener {

	private final AlertDialog dialog;
	private final String url;
	private final int versionCode;
	private final String date;
	private final String fsize;
	private final UpdateChecker updater;

	@Override
	public void onShow(DialogInterface p1) {
		TextView messageView = (TextView) dialog.findViewById(android.R.id.message);
		if (messageView != null) {
			// Lets the user select and copy the changelog.
			messageView.setTextIsSelectable(true);
		}

		Button btnNeutral = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
		// Translate is enabled only when there is a view to write into and the changes text is
		// non-empty.
		btnNeutral.setEnabled((messageView != null && !url.equals("")));
		btnNeutral.setOnClickListener(new TranslateClickListener(this, url, messageView, versionCode, date, fsize));
	}

	ShowUpdateDialogListener(UpdateChecker updater, AlertDialog dialog, String url, int versionCode, String date, String fsize) {
		this.updater = updater;
		this.dialog = dialog;
		this.url = url;
		this.versionCode = versionCode;
		this.date = date;
		this.fsize = fsize;
	}

	UpdateChecker getUpdater() {
		return updater;
	}
}
