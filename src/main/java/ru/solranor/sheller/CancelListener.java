/*
 * Finishes the owning Shortcut activity whenever the result dialog is cancelled, which its OK
 * button also does.
 */
package ru.solranor.sheller;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {

	private final ResultDisplay owner;
	
	@Override
	public void onCancel(DialogInterface dialog) {
		ResultDisplay.getActivity(owner).finishActivity();
	}

	CancelListener(ResultDisplay owner) {
		this.owner = owner;
	}

}
