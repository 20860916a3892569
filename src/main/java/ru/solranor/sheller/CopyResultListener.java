/*
 * Copy button of the result dialog: it puts the captured log text on the clipboard through the
 * activity. toString() drops any spans, so only plain characters are copied.
 */
package ru.solranor.sheller;

import android.content.DialogInterface;

class CopyResultListener implements DialogInterface.OnClickListener {

	private final TaskProgressHandler owner;
	private final CharSequence text;

	CopyResultListener(TaskProgressHandler owner, CharSequence text) {
		this.owner = owner;
		this.text = text;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		TaskProgressHandler.getActivity(owner).copyToClipboard(text.toString());
	}
}
