/*
 * Handles a language choice from the translate list: it closes the list, then asks the update
 * checker to translate the change notes and write them into the message view.
 */
package ru.solranor.sheller;

import android.content.DialogInterface;
import android.widget.TextView;

class TranslatorItemListener implements DialogInterface.OnClickListener {

	private final TranslateButtonListener parent;
	private final String text;
	private final String[] codes;
	private final TextView view;
	private final int versionCode;
	private final String date;
	private final String fileSize;
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// which is the tapped row and indexes the codes array, which runs parallel to the listed
		// names.
		TranslateDialogListener.getUpdater(TranslateButtonListener.getParent(parent)).translate(text, codes[which], view, versionCode, date, fileSize);
	}

	TranslatorItemListener(TranslateButtonListener parent, String text, String[] codes, TextView view, int versionCode, String date, String fileSize) {
		this.parent = parent;
		this.text = text;
		this.codes = codes;
		this.view = view;
		this.versionCode = versionCode;
		this.date = date;
		this.fileSize = fileSize;
	}

}
