/*
 * Handles the choice of a language in the translator list. It closes the list and asks the
 * UpdateChecker, reached through the parent chain, to translate the changes, passing the message
 * view and release details along.
 */
package ru.solranor.sheller;

import android.content.DialogInterface;
import android.widget.TextView;

class TranslatorPickListener implements DialogInterface.OnClickListener {

	private final TranslateClickListener parent;
	private final String changes;
	private final String[] codes;
	private final TextView messageView;
	private final int versionCode;
	private final String date;
	private final String fileSize;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// which is the tapped row, so an index past the end of codes throws.
		parent.getParent().getUpdater().translate(changes, codes[which], messageView, versionCode, date, fileSize);
	}

	TranslatorPickListener(TranslateClickListener parent, String changes, String[] codes, TextView messageView, int versionCode, String date, String fileSize) {
		this.parent = parent;
		this.changes = changes;
		this.codes = codes;
		this.messageView = messageView;
		this.versionCode = versionCode;
		this.date = date;
		this.fileSize = fileSize;
	}
}
