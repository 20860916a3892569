/*
 * Runs the backup chosen in a settings dialog. In simple mode, binaries are backed up using the
 * first checkbox's state; otherwise scripts are backed up using both checkboxes' states. Any
 * exception from the backup is shown as an error toast.
 */
package ru.solranor.sheller;

import android.content.DialogInterface;
import android.widget.CheckBox;

class SettingsConfirmListener implements DialogInterface.OnClickListener {

	private final Settings settings;
	private final boolean simpleMode;
	private final CheckBox firstBox;
	private final CheckBox secondBox;


	SettingsConfirmListener(Settings settings, boolean simpleMode, CheckBox firstBox, CheckBox secondBox) {
		this.settings = settings;
		this.simpleMode = simpleMode;
		this.firstBox = firstBox;
		this.secondBox = secondBox;
	}


	public void onClick(DialogInterface dialog, int which) {
		// The dialog is dismissed first, so it closes even if the backup throws.
		dialog.dismiss();
		try {
			if (simpleMode) {
				settings.backupBinaries(firstBox.isChecked());
			} else settings.backupScripts(firstBox.isChecked(), secondBox.isChecked());
		} catch (Exception e) {
			Utils.showThemedToast(settings, R.string.error);
		}
	}

}
