/*
 * Handles the translate button of a plain message dialog: on tap, shows the language names and
 * passes the pick to TranslatorChoiceListener. The listener also gets the matching codes, the
 * original text and the message view. Codes are read from resources on each tap and must line up
 * with the names.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

class TranslateButtonClickListener implements View.OnClickListener {
	private final TranslateButtonShowListener parent;
	private final String text;
	private final TextView messageView;

	@Override
	public void onClick(View v) {
		String[] codes = TranslateButtonShowListener.getActivity(parent).getResources().getStringArray(R.array.google_translator_codes);
		new AlertDialog.Builder(TranslateButtonShowListener.getActivity(parent)).setItems(
				R.array.google_translator_names, new TranslatorChoiceListener(this, text, codes, messageView)).create().show();
	}

	TranslateButtonClickListener(TranslateButtonShowListener parent, String text, TextView messageView) {
		this.parent = parent;
		this.text = text;
		this.messageView = messageView;
	}

	/**
	 * Static accessor the choice listener uses to climb back to the show listener and its
	 * activity.
	 */
	static TranslateButtonShowListener getParent(TranslateButtonClickListener entity) {
		return entity.parent;
	}
	
}
