/*
 * When the dialog is shown, finds its standard message TextView and makes its text selectable so
 * it can be copied. The null check covers dialog layouts that lack that view.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

class TextSelectableOnShowListener implements DialogInterface.OnShowListener {
    
    private final ResultListener parent;
    
    private final AlertDialog dialog;
    
    @Override
    public void onShow(DialogInterface dialog) {
        TextView message = (TextView) this.dialog.findViewById(android.R.id.message);
        if (message != null) {
            message.setTextIsSelectable(true);
        }
    }
    
    TextSelectableOnShowListener(ResultListener parent, AlertDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }
    
}
