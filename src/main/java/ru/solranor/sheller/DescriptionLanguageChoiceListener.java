/*
 * Handles picking a language from the translate list: dismisses the list and asks the activity to
 * translate the stored text into the chosen code, writing the result into the editor.
 */
package ru.solranor.sheller;

import android.content.DialogInterface;
import android.widget.EditText;

class DescriptionLanguageChoiceListener implements DialogInterface.OnClickListener {
	private final DescriptionTranslateClickListener parent;
	private final String text;
	private final String[] languageCodes;
	private final EditText editor;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// which indexes languageCodes, so the codes array must match the names array shown in the
		// list, item for item; the activity is reached through the parent chain.
		DescriptionDialogShowListener.getActivity(DescriptionTranslateClickListener.getParent(parent)).translateDescription(text, languageCodes[which], editor);
	}

	DescriptionLanguageChoiceListener(DescriptionTranslateClickListener parent, String text,
			String[] languageCodes, EditText editor) {
		this.parent = parent;
		this.text = text;
		this.languageCodes = languageCodes;
		this.editor = editor;
	}
	
}
