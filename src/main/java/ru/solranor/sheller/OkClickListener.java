/*
 * Ok-button handler for the result dialog; it cancels rather than dismisses, so the dialog's
 * cancel listener also runs.
 */
package ru.solranor.sheller;

import android.content.DialogInterface;

class OkClickListener implements DialogInterface.OnClickListener{
    
    private final ResultListener parent;
    
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
    
    OkClickListener(ResultListener parent) {
        this.parent = parent;
    }
    
}
