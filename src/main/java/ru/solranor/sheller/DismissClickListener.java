/*
 * Handles the result dialog's OK button by cancelling rather than dismissing, so the dialog's
 * cancel listener also runs.
 */
package ru.solranor.sheller;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

	private final ResultDisplay owner;
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

	DismissClickListener(ResultDisplay owner) {
		this.owner = owner;
	}

}
