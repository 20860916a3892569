/*
 * Long-press handler that asks the user to confirm clearing history. Only the Yes button acts,
 * through HistoryClearConfirmListener, which receives this listener, the shown path list and the
 * extra directory; No just closes the prompt.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;
import android.view.View;

import java.io.File;
import java.util.List;

class HistoryClearListener implements View.OnLongClickListener {

    private final FileChooser chooser;
    private final List history;
    private final File file;

    HistoryClearListener(FileChooser chooser, List history, File file) {
        this.chooser = chooser;
        this.history = history;
        this.file = file;
    }

    @Override
    public boolean onLongClick(View v) {
        new AlertDialog.Builder(chooser.activity)
                .setMessage(R.string.clear_history)
                .setPositiveButton(R.string.yes, new HistoryClearConfirmListener(this, history, file))
                .setNegativeButton(R.string.no, null)
                .create()
                .show();

        // Returning true marks the long press as consumed.
        return true;
    }


    static FileChooser getChooser(HistoryClearListener listener) {
        return listener.chooser;
    }

}
