/*
 * On a long press, calls selectAll on MainActivity's adapter and returns true to consume the
 * event.
 */
package ru.solranor.sheller;

import android.view.View;

class RunButtonLongClickListener implements View.OnLongClickListener {
	
	private final MainActivity activity;

	@Override
	public boolean onLongClick(View v) {
		activity.adapter.selectAll();
		return true;
	}

	RunButtonLongClickListener(MainActivity activity) {
		this.activity = activity;
	}

}
