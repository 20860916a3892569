/*
 * Dialog handler that calls MainActivity.setFavorite with the stored text and false, whichever
 * button or item was clicked.
 */
package ru.solranor.sheller;

import android.content.DialogInterface;

class ExtraActionListener implements DialogInterface.OnClickListener {
	
	private final MainActivity activity;
	private final String text;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.setFavorite(text, false);
	}

	ExtraActionListener(MainActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

}
