/*
 * Acts on the entry picked in the "add new" dialog, using the owner's activity to create a script
 * or to open the editor.
 */
package ru.solranor.sheller;

import android.content.DialogInterface;
import android.content.Intent;

class AddNewDialogListener implements DialogInterface.OnClickListener {
	
	private final AddNewClickListener owner;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The indexes follow the order of R.array.open_titles. Any other index does nothing.
		switch (which) {
			case 0:
				AddNewClickListener.getActivity(owner).createScript();
				break;
			case 1:
				// The intent carries no extras, so the editor opens empty.
				Intent intent = new Intent(AddNewClickListener.getActivity(owner), EditActivity.class);
				AddNewClickListener.getActivity(owner).startActivity(intent);
				break;
		}
	}

	AddNewDialogListener(AddNewClickListener owner) {
		this.owner = owner;
	}
	
}
