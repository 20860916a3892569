/*
 * Opens a list of translation target languages for a description text. The chosen position is then
 * handed, together with the matching language code array, to TranslateLanguageItemListener.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

class TranslateLanguageClickListener implements View.OnClickListener {
    private final DescriptionShowListener owner;
    private final String text;
    private final EditText input;

    @Override
    public void onClick(View view) {
        // Names and codes come from two separate arrays that are matched by position, so both must
        // list languages in the same order.
        String[] languageCodes = owner.getActivity().getResources()
              .getStringArray(R.array.google_translator_codes);
        new AlertDialog.Builder(owner.getActivity()).setItems(R.array.google_translator_names,
               new TranslateLanguageItemListener(this, text, languageCodes, input))
              .create().show();
    }

    TranslateLanguageClickListener(DescriptionShowListener owner, String text, EditText input) {
        this.owner = owner;
        this.text = text;
        this.input = input;
    }

    DescriptionShowListener getOwner() {
        return owner;
    }
}
