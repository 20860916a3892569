/*
 * When the result dialog is cancelled, including through its OK button, closes the Shortcut
 * activity held by the owning listener.
 */
package ru.solranor.sheller;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    
    private final ResultDialogListener owner;
    
    DialogCancelListener(ResultDialogListener owner) {
        this.owner = owner;
    }
    
    @Override
    public void onCancel(DialogInterface dlg) {
        ResultDialogListener.getShortcut(owner).closeActivity();
    }
    
}
