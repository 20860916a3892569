/*
 * Clears the list selection on a long press.
 */
package ru.solranor.sheller;

import android.view.View;

class ToggleLongClickListener implements View.OnLongClickListener {
	
	private final MainActivity activity;

	@Override
	public boolean onLongClick(View view) {
		activity.adapter.clearSelection();
		// Returning true consumes the long press.
		return true;
	}

	ToggleLongClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
}
