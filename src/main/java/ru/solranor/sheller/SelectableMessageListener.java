/*
 * When the dialog is shown, makes its standard message text selectable so it can be copied. If the
 * dialog has no message view, nothing changes.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

class SelectableMessageListener implements DialogInterface.OnShowListener {
	private final EditActivity activity;
	private final AlertDialog dialog;
	
	@Override
	public void onShow(DialogInterface dialogProp) {
		TextView text = (TextView)dialog.findViewById(android.R.id.message);
		if (text != null)
			text.setTextIsSelectable(true);
	}

	SelectableMessageListener(EditActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
}
