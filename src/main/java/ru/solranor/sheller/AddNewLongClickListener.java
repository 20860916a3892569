/*
 * Opens EditActivity from MainActivity on a long press, with an intent that carries no data or
 * extras.
 */
package ru.solranor.sheller;

import android.content.Intent;
import android.view.View;

class AddNewLongClickListener implements View.OnLongClickListener {
	
	private final MainActivity activity;

	@Override
	public boolean onLongClick(View v) {
		activity.startActivity(new Intent(activity, EditActivity.class));
		// Returning true marks the long press as consumed.
		return true;
	}

	AddNewLongClickListener(MainActivity activity) {
		this.activity = activity;
	}

}
