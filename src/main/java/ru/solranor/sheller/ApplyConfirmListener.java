/*
 * Handles the confirm button of a reset dialog by calling Settings.resetFiles with the flag fixed
 * at construction, showing a success toast and then dismissing the dialog.
 */
package ru.solranor.sheller;

import android.content.DialogInterface;

class ApplyConfirmListener implements DialogInterface.OnClickListener {

	private final Settings settings;
	private final boolean binFiles;


	ApplyConfirmListener(Settings settings, boolean binFiles) {
		this.settings = settings;
		this.binFiles = binFiles;
	}


	public void onClick(DialogInterface dialog, int which) {
		settings.resetFiles(binFiles);
		Utils.showThemedToast(settings, R.string.success);
		dialog.dismiss();	
	}

}
