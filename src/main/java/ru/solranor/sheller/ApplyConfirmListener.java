package ru.solranor.sheller;

import android.content.DialogInterface;

class ApplyConfirmListener implements DialogInterface.OnClickListener {

	private final Settings settings;
	private final boolean enabled;


	ApplyConfirmListener(Settings settings, boolean enabled) {
		this.settings = settings;
		this.enabled = enabled;
	}


	/**
	 * The success toast follows resetFiles, so an exception from it skips both the toast and the
	 * dismiss.
	 */
	public void onClick(DialogInterface dialog, int which) {
		settings.resetFiles(enabled);
		Utils.showThemedToast(settings, R.string.success);
		dialog.dismiss();	
	}

}
