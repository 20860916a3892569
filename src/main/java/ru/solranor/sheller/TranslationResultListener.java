/*
 * Receives the final translation: it closes the dialog it was given and writes the translated text
 * into the output view, or shows an error message on failure.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;
import android.widget.TextView;

import unnamed.TranslateResultListener;

class TranslationResultListener implements TranslateResultListener {
    private final TranslationCallback owner;
    private final AlertDialog dialog;
    private final TextView output;

    @Override
    public void onSuccess(String text) {
        // The dialog is closed in both outcomes, so it never stays open after the request ends.
        dialog.cancel();
        output.setText(text);
    }

    @Override
    public void onError(String message) {
        dialog.cancel();
        owner.getActivity().showMessage(R.string.error);
    }

    TranslationResultListener(TranslationCallback owner, AlertDialog dialog, TextView output) {
        this.owner = owner;
        this.dialog = dialog;
        this.output = output;
    }
}
