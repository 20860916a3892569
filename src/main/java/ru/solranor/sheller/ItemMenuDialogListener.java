package ru.solranor.sheller;

import android.content.DialogInterface;

/**
 * Runs the action chosen in the item menu on the owner's activity.
 */
class ItemMenuDialogListener implements DialogInterface.OnClickListener {
	
	private final ItemMenuClickListener owner;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case 0:
				// Applies the adapter's currently selected items.
				MainActivity.applyItems(ItemMenuClickListener.getActivity(owner), ItemMenuClickListener.getActivity(owner).adapter.getSelectedItems());
				break;
			case 1:
				ItemMenuClickListener.getActivity(owner).exportScript();
				break;
			case 2:
				ItemMenuClickListener.getActivity(owner).deleteScript();
				break;
		}
	}

	ItemMenuDialogListener(ItemMenuClickListener owner) {
		this.owner = owner;
	}
	
}
