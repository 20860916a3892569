/*
 * Receives the translator's outcome, and both paths close the wait dialog. A result rewrites the
 * update message with the translated changes; an error shows a toast and leaves the message as it
 * was.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;
import android.widget.TextView;


class TranslationResultHandler implements TaskCallback {

	private final UpdateChecker updater;
	private final AlertDialog dialog;
	private final TextView view;
	private final int versionCode;
	private final String date;
	private final String fileSize;

	@Override
	public void onResult(String changes) {
		dialog.cancel();
		// The message is rebuilt from the same format string, filled with the version code, date,
		// size and translated text.
		view.setText(updater.activity.getString(R.string.new_version_found, versionCode, date, fileSize, changes));
	}

	@Override
	public void onError(String errorClassName, String message) {
		dialog.cancel();
		Utils.showThemedToast(updater.activity, R.string.error);
	}

	TranslationResultHandler(UpdateChecker updater, AlertDialog dialog, TextView view, int versionCode, String date, String fileSize) {
		this.updater = updater;
		this.dialog = dialog;
		this.view = view;
		this.versionCode = versionCode;
		this.date = date;
		this.fileSize = fileSize;
	}

}
