/*
 * Maps the chosen language position to its code and starts the translation of the text into the
 * given input field.
 */
package ru.solranor.sheller;

import android.content.DialogInterface;
import android.widget.EditText;

class TranslateLanguageItemListener implements DialogInterface.OnClickListener {
    private final TranslateLanguageClickListener owner;
    private final String text;
    private final String[] languageCodes;
    private final EditText input;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The language list is dismissed before the translation starts.
        dialog.dismiss();
        // languageCodes[which] relies on the codes array being aligned with the names list the
        // user picked from.
        owner.getOwner().getActivity().translateDescription(text, languageCodes[which], input);
    }

    TranslateLanguageItemListener(TranslateLanguageClickListener owner, String text,
                                  String[] languageCodes, EditText input) {
        this.owner = owner;
        this.text = text;
        this.languageCodes = languageCodes;
        this.input = input;
    }
}
