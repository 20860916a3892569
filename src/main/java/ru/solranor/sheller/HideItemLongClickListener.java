/*
 * Handles long presses on the settings list. Only a press on position 0 while hideApktoolM is
 * still false opens a yes/no prompt; its yes answer goes to HideItemConfirmListener, which hides
 * the given preference. Every other press returns false, leaving the event to normal handling.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;
import android.preference.Preference;
import android.view.View;
import android.widget.AdapterView;

class HideItemLongClickListener implements AdapterView.OnItemLongClickListener {

	private final Settings settings;
	private final Preference preference;


	HideItemLongClickListener(Settings settings, Preference preference) {
		this.settings = settings;
		this.preference = preference;
	}


	public boolean onItemLongClick(AdapterView<?> adapter, View view, int pos, long id) {
		boolean handled = false;
		if (!settings.hideApktoolM && pos == 0) {
			new AlertDialog.Builder(settings)
				.setMessage(R.string.hide_item)
				.setPositiveButton(R.string.yes, new HideItemConfirmListener(this, preference))
				.setNegativeButton(R.string.no, null)
				.create()
				.show();
			handled = true;
		}
		return handled;
	}


	/**
	 * Lets HideItemConfirmListener reach the Settings activity and its prefs.
	 */
	Settings getSettings() {
		return settings;
	}

}
