package ru.solranor.sheller;

import android.content.DialogInterface;

class RadioChoiceListener implements DialogInterface.OnClickListener {

	private final RadioGroupPreference preference;

	private final String[] selected;

	RadioChoiceListener(RadioGroupPreference preference, String[] selected) {
		this.preference = preference;
		this.selected = selected;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Writes into the one-element array shared with the export listener; which must index
		// entries in display order.
		selected[0] = preference.entries[which];
	}

}
