/*
 * List-choice handler that dismisses the dialog first. It then asks MainActivity to translate the
 * stored text into the language code at the chosen index, passing the target view along.
 */
package ru.solranor.sheller;

import android.content.DialogInterface;
import android.widget.TextView;

class TranslatorSelectListener implements DialogInterface.OnClickListener {
	
	private final TranslateButtonClickListener owner;
	private final String text;
	private final String[] codes;
	private final TextView view;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// which indexes codes, so the order of the list items must match the codes array.
		TranslateButtonShowListener.getActivity(TranslateButtonClickListener.getParent(owner)).translateDescription(text, codes[which], view);
	}
	
	TranslatorSelectListener(TranslateButtonClickListener owner, String text, String[] codes, TextView view) {
		this.owner = owner;
		this.text = text;
		this.codes = codes;
		this.view = view;
	}

}
