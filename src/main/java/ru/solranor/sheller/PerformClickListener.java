/*
 * Passes clicks on to the activity's floating action button.
 */
package ru.solranor.sheller;

import android.view.View;

class PerformClickListener implements View.OnClickListener {
	
	private final MainActivity activity;

	@Override
	public void onClick(View view) {
		// performClick runs the button's own click handling, so this view acts the same as the
		// button.
		activity.fab.performClick();
	}

	PerformClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
}
