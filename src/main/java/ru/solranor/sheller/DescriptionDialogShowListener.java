/*
 * Turns the description editor dialog's neutral button into a translate button once the dialog is
 * shown. The buttons are looked up in onShow because the dialog has created them by then. The
 * button starts enabled only for non-empty text, and a text watcher then keeps it enabled only
 * while the editor holds text.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

class DescriptionDialogShowListener implements DialogInterface.OnShowListener {
	private final MainActivity activity;
	private final AlertDialog dialog;
	private final String text;
	private final EditText editor;

	@Override
	public void onShow(DialogInterface dialogInterface) {
		Button translateButton = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
		translateButton.setEnabled(!text.equals(""));
		// The click listener keeps the text given here, not the editor's later content, and the
		// editor as where the translation goes.
		translateButton.setOnClickListener(new DescriptionTranslateClickListener(this, text, editor));
		editor.addTextChangedListener(new EnableOnTextChangeWatcher(this, translateButton));
	}

	DescriptionDialogShowListener(MainActivity activity, AlertDialog dialog, String text, EditText editor) {
		this.activity = activity;
		this.dialog = dialog;
		this.text = text;
		this.editor = editor;
	}
	
	/**
	 * Static accessor the nested translate listeners use to reach the activity through this
	 * object.
	 */
	static MainActivity getActivity(DescriptionDialogShowListener entity) {
		return entity.activity;
	}

}
