/*
 * Once the dialog is shown, looks up its standard message TextView and makes its text selectable
 * so it can be copied.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

class SelectableMessageListener2 implements DialogInterface.OnShowListener {
    
    private final ResultDialogListener owner;
    private final AlertDialog dialog;
    
    SelectableMessageListener2(ResultDialogListener owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }
    
    @Override
    public void onShow(DialogInterface dlg) {
        TextView view = (TextView) dialog.findViewById(android.R.id.message);
        // The lookup can return null, in which case the dialog is left unchanged.
        if (view != null) {
            view.setTextIsSelectable(true);
        }
    }
    
}
