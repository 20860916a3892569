/*
 * Runs the second step of a translation. When the first step succeeds with a parameter map, it
 * builds a TranslateRequest from the text, source "auto", the target language and those
 * parameters, and hands the result to TranslationResultListener. The dialog it was given stays
 * open until that later step or an error here cancels it.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;
import android.widget.TextView;

import java.util.Map;

import unnamed.TranslateListener;
import unnamed.TranslateRequest;

class TranslationCallback implements TranslateListener {
    private final MainActivity activity;
    private final String text;
    private final String targetLanguage;
    private final AlertDialog dialog;
    private final TextView output;

    @Override
    public void onSuccess(Map params) {
        // The source "auto" leaves the request to detect the original language.
        TranslateRequest request = new TranslateRequest(activity, "auto", text, targetLanguage);
        request.setUserAgent(activity.systemUserAgent);
        request.setParams(params);
        request.setListener(new TranslationResultListener(this, dialog, output));
        request.execute();
    }

    @Override
    public void onError(String message) {
        // On failure the dialog is cancelled before the error message is shown.
        dialog.cancel();
        activity.showMessage(R.string.error);
    }

    TranslationCallback(MainActivity activity, String text, String targetLanguage,
                        AlertDialog dialog, TextView output) {
        this.activity = activity;
        this.text = text;
        this.targetLanguage = targetLanguage;
        this.dialog = dialog;
        this.output = output;
    }

    MainActivity getActivity() {
        return activity;
    }
}
