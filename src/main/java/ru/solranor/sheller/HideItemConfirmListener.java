/*
 * On confirmation, sets Settings.hideApktoolM, commits it under "hide_apktoolm" so it persists,
 * removes the given preference from the screen and closes the dialog.
 */
package ru.solranor.sheller;

import android.content.DialogInterface;
import android.preference.Preference;

class HideItemConfirmListener implements DialogInterface.OnClickListener {

	private final HideItemLongClickListener owner;
	private final Preference preference;


	HideItemConfirmListener(HideItemLongClickListener owner, Preference preference) {
		this.owner = owner;
		this.preference = preference;
	}


	public void onClick(DialogInterface dialog, int which) {
		owner.getSettings().hideApktoolM = true;
		// commit writes synchronously, so the flag is stored before the item is removed from the
		// screen.
		owner.getSettings().prefs.edit().putBoolean("hide_apktoolm", owner.getSettings().hideApktoolM).commit();
		owner.getSettings().getPreferenceScreen().removePreference(preference);
		dialog.dismiss();
	}

}
