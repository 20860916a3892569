/*
 * Handles a click on the update dialog's translate button by listing translator language names.
 * The chosen row's code comes from a parallel string array and goes, with the release details, to
 * TranslatorPickListener.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

class TranslateClickListener implements View.OnClickListener {

	private final ShowUpdateDialogListener parent;
	private final String changes;
	private final TextView messageView;
	private final int versionCode;
	private final String date;
	private final String fileSize;

	@Override
	public void onClick(View v) {
		// Codes are read by the same index as the names list, so the two arrays must stay in the
		// same order and length.
		final String[] codes = parent.getUpdater().activity.getResources().getStringArray(R.array.google_translator_codes);
		AlertDialog.Builder builder = new AlertDialog.Builder(parent.getUpdater().activity)
				.setItems(R.array.google_translator_names, new TranslatorPickListener(this, changes, codes, messageView, versionCode, date, fileSize));
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	TranslateClickListener(ShowUpdateDialogListener parent, String changes, TextView messageView, int versionCode, String date, String fileSize) {
		this.parent = parent;
		this.changes = changes;
		this.messageView = messageView;
		this.versionCode = versionCode;
		this.date = date;
		this.fileSize = fileSize;
	}

	ShowUpdateDialogListener getParent() {
		return parent;
	}

}
