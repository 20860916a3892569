/*
 * Dialog button handler that calls extractAssets with the flag given at construction, then shows a
 * success toast and dismisses the dialog.
 */
package ru.solranor.sheller;

import android.content.DialogInterface;

class ConfirmActionListener implements DialogInterface.OnClickListener {

    private final boolean enabled;
    private final Settings settings;

    ConfirmActionListener(Settings settings, boolean enabled) {
        this.settings = settings;
        this.enabled = enabled;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        settings.extractAssets(enabled);
        FileUtils.showToast(settings, R.string.success);
        dialog.dismiss();
    }

}
