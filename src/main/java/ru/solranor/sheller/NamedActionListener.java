package ru.solranor.sheller;

import android.content.DialogInterface;

/**
 * Dialog button handler that passes its stored name to the activity's showThanks when clicked.
 */
class NamedActionListener implements DialogInterface.OnClickListener {

	private final MainActivity activity;
	private final String name;

	NamedActionListener(MainActivity activity, String name) {
		this.activity = activity;
		this.name = name;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		activity.showThanks(name);
	}
}
