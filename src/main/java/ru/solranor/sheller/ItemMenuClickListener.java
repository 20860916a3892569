/*
 * Shows a menu of actions for the selected items and passes the choice to ItemMenuDialogListener,
 * which reaches the activity through the static getActivity accessor.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;
import android.view.View;

class ItemMenuClickListener implements View.OnClickListener {
	
	private final MainActivity activity;

	@Override
	public void onClick(final View view) {
		// The order of these labels must match the indexes handled in ItemMenuDialogListener:
		// apply, export, delete.
		String[] items = new String[] {
			activity.getString(R.string.apply_to),
			activity.getString(R.string.export),
			activity.getString(R.string.delete_item)
		};
		
		new AlertDialog.Builder(activity).setItems(items, 
												   new ItemMenuDialogListener(this))
		    .create().show();
	}

	ItemMenuClickListener(MainActivity activity) {
		this.activity = activity;
	}

	static MainActivity getActivity(ItemMenuClickListener itemMenuClickListener) {
		return itemMenuClickListener.activity;
	}
	
}
