/*
 * Cancels the dialog whose button was pressed, whichever button it is; cancelling rather than
 * dismissing fires the dialog's cancel listener.
 */
package ru.solranor.sheller;

import android.content.DialogInterface;

class CancelOnClickListener implements DialogInterface.OnClickListener {
    
    private final ResultDialogListener owner;
    
    CancelOnClickListener(ResultDialogListener owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(DialogInterface dlg, int whatButton) {
        dlg.cancel();
    }
    
}
