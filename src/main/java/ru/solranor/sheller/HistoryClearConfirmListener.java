package ru.solranor.sheller;

import android.content.DialogInterface;

import java.io.File;
import java.util.List;

class HistoryClearConfirmListener implements DialogInterface.OnClickListener {

    private final HistoryClearListener owner;
    private final List history;
    private final File mPatcherDir;

    HistoryClearConfirmListener(HistoryClearListener owner, List history, File mPatcherDir) {
        this.owner = owner;
        this.history = history;
        this.mPatcherDir = mPatcherDir;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Clears the chooser's history and the shown list. Then it refills the list
        // with storage paths.
        HistoryClearListener.getChooser(owner).history.clearHistory();

        history.clear();

        // The given mPatcherDir is passed as an extra root only while it exists as a directory. "/system"
        // is passed in both cases.
        if (mPatcherDir.exists() && mPatcherDir.isDirectory()) {
            history.addAll(Utils.getStoragePaths(HistoryClearListener.getChooser(owner).activity, new String[] { "/system", mPatcherDir.getAbsolutePath() }));
        } else {
            history.addAll(Utils.getStoragePaths(HistoryClearListener.getChooser(owner).activity, new String[] { "/system" }));
        }

        Utils.showThemedToast(HistoryClearListener.getChooser(owner).activity, R.string.success);

        dialog.dismiss();
    }

}
