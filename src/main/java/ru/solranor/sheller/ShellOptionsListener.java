/*
 * Dispatches the chosen option through MainActivity: 0 runs the adapter's selected scripts, 1
 * exports and 2 deletes. Any other index does nothing.
 */
package ru.solranor.sheller;

import android.content.DialogInterface;

class ShellOptionsListener implements DialogInterface.OnClickListener {
	
	private final ShellOptions owner;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case 0:
				owner.getActivity().runSelected(owner.getActivity().adapter.getSelected());
				break;
			case 1:
				owner.getActivity().exportScripts();
				break;
			case 2:
				owner.getActivity().deleteScripts();
				break;
		}
	}

	ShellOptionsListener(ShellOptions owner) {
		this.owner = owner;
	}

}
