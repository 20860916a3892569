/*
 * On a tap of the translate button, shows a list of language names and hands the pick to
 * DescriptionLanguageChoiceListener. The listener also gets the matching code array, the text and
 * the editor. The code array is read fresh from resources on each tap.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

class DescriptionTranslateClickListener implements View.OnClickListener {
	private final DescriptionDialogShowListener parent;
	private final String text;
	private final EditText editor;

	@Override
	public void onClick(View view) {
		// Position i in this codes array must name the language at position i of the names array
		// used below.
		String[] codes = DescriptionDialogShowListener.getActivity(parent).getResources().getStringArray(R.array.google_translator_codes);
		new AlertDialog.Builder(DescriptionDialogShowListener.getActivity(parent))
				.setItems(R.array.google_translator_names, new DescriptionLanguageChoiceListener(this, text, codes, editor))
				.create().show();
	}

	DescriptionTranslateClickListener(DescriptionDialogShowListener parent, String text, EditText editor) {
		this.parent = parent;
		this.text = text;
		this.editor = editor;
	}

	/**
	 * Static accessor that lets the language choice listener climb back to
	 * DescriptionDialogShowListener and from it to the activity.
	 */
	static DescriptionDialogShowListener getParent(DescriptionTranslateClickListener entity) {
		return entity.parent;
	}
}
