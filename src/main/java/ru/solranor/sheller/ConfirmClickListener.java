/*
 * Positive-button handler for a confirm dialog in Settings: it resets the assets with the stored
 * flag, shows a success message and dismisses the dialog.
 */
package ru.solranor.sheller;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    
    private final Settings settings;
    
    private final boolean enabled;
    
    public void onClick(DialogInterface dialog, int which) {
        settings.resetAssets(enabled);
        AppUtils.showMessage(settings, R.string.success);
        dialog.dismiss();
    }
    
    ConfirmClickListener(Settings settings, boolean enabled) {
        this.settings = settings;
        this.enabled = enabled;
    }
}
