package ru.solranor.sheller;

import android.content.DialogInterface;

import java.io.File;
import java.util.List;

class HistoryClearConfirmListener implements DialogInterface.OnClickListener {

    private final HistoryClearListener owner;
    private final List history;
    private final File file;

    HistoryClearConfirmListener(HistoryClearListener owner, List history, File file) {
        this.owner = owner;
        this.history = history;
        this.file = file;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Clears the history held by storageChooser and the shown list. Then it refills the list
        // with storage paths.
        HistoryClearListener.getChooser(owner).storageChooser.clearHistory();

        history.clear();

        // The given file is passed as an extra root only while it exists as a directory. "/system"
        // is passed in both cases.
        if (file.exists() && file.isDirectory()) {
            history.addAll(Utils.getStoragePaths(HistoryClearListener.getChooser(owner).activity, new String[] { "/system", file.getAbsolutePath() }));
        } else {
            history.addAll(Utils.getStoragePaths(HistoryClearListener.getChooser(owner).activity, new String[] { "/system" }));
        }

        Utils.showThemedToast(HistoryClearListener.getChooser(owner).activity, R.string.success);

        dialog.dismiss();
    }

}
