/*
 * Shows an "add new" dialog whose entries come from a string array, and hands the chosen entry to
 * AddNewDialogListener. The static getActivity accessor lets that listener reach the owning
 * MainActivity.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;
import android.view.View;

class AddNewClickListener implements View.OnClickListener {
	
	private final MainActivity activity;

	@Override
	public void onClick(View view) {
		// A new dialog is built on each click, so nothing is kept between taps.
		new AlertDialog.Builder(activity).setTitle(R.string.add_new)
		    .setItems(R.array.open_titles, 
					  new AddNewDialogListener(this))
		    .create().show();
	}

	AddNewClickListener(MainActivity activity) {
		this.activity = activity;
	}

	static MainActivity getActivity(AddNewClickListener addNewClickListener) {
		return addNewClickListener.activity;
	}
	
}
