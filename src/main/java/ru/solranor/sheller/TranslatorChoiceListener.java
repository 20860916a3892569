/*
 * Handles a language pick for a message dialog: dismisses the list and asks the activity to
 * translate the stored text into the chosen language, with the message view as where the result
 * goes.
 */
package ru.solranor.sheller;

import android.content.DialogInterface;
import android.widget.TextView;

class TranslatorChoiceListener implements DialogInterface.OnClickListener {
	private final TranslateButtonClickListener parent;
	private final String text;
	private final String[] languageCodes;
	private final TextView messageView;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// which indexes languageCodes, which must be in the same order as the names list; the
		// activity is reached through two parent accessors.
		TranslateButtonShowListener.getActivity(TranslateButtonClickListener.getParent(parent)).translateDescription(text, languageCodes[which], messageView);
	}

	TranslatorChoiceListener(TranslateButtonClickListener parent, String text,
			String[] languageCodes, TextView messageView) {
		this.parent = parent;
		this.text = text;
		this.languageCodes = languageCodes;
		this.messageView = messageView;
	}

}
