package ru.solranor.sheller;

import android.content.DialogInterface;

class SaveAndExitListener implements DialogInterface.OnClickListener {
	private final EditActivity editor;
	SaveAndExitListener(EditActivity editor) { this.editor = editor; }
	public void onClick(DialogInterface dialog, int i) {
		dialog.dismiss();
		try {
			editor.saveScript();
			// The activity finishes only once the script is saved; a failed save shows its error
			// and leaves the editor open.
			editor.finish();
		} catch (Exception e) {
			editor.showToast(editor.getString(R.string.errorf, e.getMessage()));
		}
	}
}
