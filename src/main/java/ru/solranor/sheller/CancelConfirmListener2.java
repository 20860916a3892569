/*
 * Confirm handler for stopping a running command: when its button is pressed it destroys the
 * runner's process and interrupts its thread, then cancels the progress dialog that was showing
 * the command.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;
import android.content.DialogInterface;

class CancelConfirmListener2 implements DialogInterface.OnClickListener {
    
    private final CancelClickListener2 parent;
    
    private final CommandRunner runner;
    
    private final AlertDialog dialog;
    
    public void onClick(DialogInterface confirmDialog, int which) {
        runner.stop();
        dialog.cancel();
    }
    
    CancelConfirmListener2(CancelClickListener2 parent, CommandRunner runner, AlertDialog dialog) {
        this.parent = parent;
        this.runner = runner;
        this.dialog = dialog;
    }
    
}
