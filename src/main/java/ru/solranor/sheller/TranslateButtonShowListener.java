/*
 * Prepares a message dialog once it is shown: makes its message text selectable and turns the
 * neutral button into a translate button.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.TextView;

class TranslateButtonShowListener implements DialogInterface.OnShowListener {
	private final MainActivity activity;
	private final AlertDialog dialog;
	private final String text;

	@Override
	public void onShow(DialogInterface dialogInterface) {
		// The message view is looked up by the platform id and may be null, so each use below
		// checks it.
		TextView messageView = (TextView) dialog.findViewById(android.R.id.message);
		if (messageView != null) messageView.setTextIsSelectable(true);
		Button translateButton = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
		// Enabled only when the view exists and the text is non-empty; otherwise the button stays
		// disabled, though a listener is still attached.
		translateButton.setEnabled(messageView != null && !text.equals(""));
		translateButton.setOnClickListener(new TranslateButtonClickListener(this, text, messageView));
	}

	TranslateButtonShowListener(MainActivity activity, AlertDialog dialog, String text) {
		this.activity = activity;
		this.dialog = dialog;
		this.text = text;
	}

	/**
	 * Static accessor for the nested listeners.
	 */
	static MainActivity getActivity(TranslateButtonShowListener entity) {
		return entity.activity;
	}

}
