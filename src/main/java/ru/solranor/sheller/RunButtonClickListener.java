/*
 * Forwards the click to MainActivity's applyButton through performClick, so both buttons run the
 * same handler.
 */
package ru.solranor.sheller;

import android.view.View;

class RunButtonClickListener implements View.OnClickListener {
	
	private final MainActivity activity;

	@Override
	public void onClick(View v) {
		activity.applyButton.performClick();
	}

	RunButtonClickListener(MainActivity activity) {
		this.activity = activity;
	}

}
