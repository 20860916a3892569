/*
 * Makes a dialog's message text selectable once the dialog is shown, so it can be copied. If the
 * dialog has no message view, the lookup returns null and nothing changes.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

class MessageSelectListener implements DialogInterface.OnShowListener {

	private final ResultDisplay owner;
	private final AlertDialog dialog;
	
	@Override
	public void onShow(DialogInterface dialogInterface) {
		TextView message = (TextView) dialog.findViewById(android.R.id.message);
		if (message != null) {
			message.setTextIsSelectable(true);
		}
	}

	MessageSelectListener(ResultDisplay owner, AlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

}
