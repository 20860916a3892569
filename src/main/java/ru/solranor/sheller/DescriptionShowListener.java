/*
 * When the description dialog appears, sets up its neutral button. The button starts enabled only
 * if the stored text is non-empty, clicking it runs a TranslateLanguageClickListener built from
 * the text and input, and an EmptyTextWatcher that holds the button is attached to the input.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

class DescriptionShowListener implements DialogInterface.OnShowListener {
	
	private final MainActivity activity;
	private final AlertDialog dialog;
	private final String text;
	private final EditText input;

	@Override
	public void onShow(DialogInterface d) {
		Button button = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
		// Text must be non-null here; for example, an empty string starts the button disabled.
		button.setEnabled(!text.equals(""));
		button.setOnClickListener(new TranslateLanguageClickListener(this, text, input));
		input.addTextChangedListener(new EmptyTextWatcher(this, button));
	}

	DescriptionShowListener(MainActivity activity, AlertDialog dialog, String text, EditText input) {
		this.activity = activity;
		this.dialog = dialog;
		this.text = text;
		this.input = input;
	}

	MainActivity getActivity() {
		return this.activity;
	}

}
