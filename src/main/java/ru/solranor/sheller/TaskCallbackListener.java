/*
 * Receives a translation result. Both outcomes cancel the given dialog; success puts the
 * translated text into the view, and an error shows a generic error message.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;
import android.widget.TextView;

import unnamed.TranslateCallback;

class TaskCallbackListener implements TranslateCallback {
	private final MainActivity activity;
	private final AlertDialog dialog;
	private final TextView view;

	@Override
	public void onSuccess(String text) {
		dialog.cancel();
		view.setText(text);
	}

	@Override
	public void onError(String message) {
		dialog.cancel();
		// The message argument is not shown; the user sees only the generic text.
		activity.showMessage(R.string.error);
	}
	
	TaskCallbackListener(MainActivity activity, AlertDialog dialog, TextView view) {
		this.activity = activity;
		this.dialog = dialog;
		this.view = view;
	}
	
}
