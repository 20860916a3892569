package ru.solranor.sheller;

import android.content.DialogInterface;

class SaveAndExitListener implements DialogInterface.OnClickListener {
	private final EditActivity editor;
	SaveAndExitListener(EditActivity editor) { this.editor = editor; }
	public void onClick(DialogInterface dialog, int i) {
		dialog.dismiss();
		try {
			editor.saveScript();
		} catch (Exception e) {
			editor.showToast(editor.getString(R.string.errorf, e.getMessage()));
		}
		// The activity finishes even when saving threw. The error is shown as a toast first.
		editor.finish();
	}
}
