/*
 * Opens an empty editor on a long press.
 */
package ru.solranor.sheller;

import android.content.Intent;
import android.view.View;

class EditLongClickListener implements View.OnLongClickListener {
	
	private final MainActivity activity;

	@Override
	public boolean onLongClick(View v) {
		Intent intent = new Intent(activity, EditActivity.class);
		activity.startActivity(intent);
		
		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}

	EditLongClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
}
