/*
 * Handles the update dialog's translate button by showing a list of target languages. The names
 * and codes come from two parallel resource arrays, so the row tapped picks the code at the same
 * index. The choice goes to TranslatorItemListener with the change notes, message view and version
 * details.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

class TranslateButtonListener implements View.OnClickListener {

	private final TranslateDialogListener parent;
	private final String text;
	private final TextView view;
	private final int versionCode;
	private final String date;
	private final String fileSize;
	
	@Override
	public void onClick(View v) {
		String[] langCodes = TranslateDialogListener.getUpdater(parent).activity.getResources().getStringArray(R.array.google_translator_codes);
		AlertDialog dialog = new AlertDialog.Builder(TranslateDialogListener.getUpdater(parent).activity)
			.setItems(R.array.google_translator_names, new TranslatorItemListener(this, text, langCodes, view, versionCode, date, fileSize))
			.create();
		dialog.show();
	}

	TranslateButtonListener(TranslateDialogListener parent, String text, TextView view, int versionCode, String date, String fileSize) {
		this.parent = parent;
		this.text = text;
		this.view = view;
		this.versionCode = versionCode;
		this.date = date;
		this.fileSize = fileSize;
	}

	/**
	 * Lets TranslatorItemListener reach the update checker through the dialog listener.
	 */
	static TranslateDialogListener getParent(TranslateButtonListener parent) {
		return parent.parent;
	}
}
