/*
 * Once the progress dialog is shown, gives its positive button a CancelClickListener2 bound to the
 * same runner and dialog. The handler is set here rather than earlier because an AlertDialog's
 * buttons exist only after the dialog has been shown.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;
import android.content.DialogInterface;

class DialogShowListener implements DialogInterface.OnShowListener {
    
    private final Shortcut shortcut;
    
    private final AlertDialog dialog;
    
    private final CommandRunner runner;
    
    public void onShow(DialogInterface unused) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new CancelClickListener2(this, runner, dialog));
    }
    
    DialogShowListener(Shortcut shortcut, AlertDialog dialog, CommandRunner runner) {
        this.shortcut = shortcut;
        this.dialog = dialog;
        this.runner = runner;
    }
    
    Shortcut getShortcut() {
        return shortcut;
    }
    
}
