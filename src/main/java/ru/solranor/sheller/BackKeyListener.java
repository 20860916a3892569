/*
 * Handles Back in the file chooser dialog: each released, uncancelled Back press first asks the
 * chooser to go up one directory, and only when that fails does a double-press rule decide whether
 * to close the dialog.
 */
package ru.solranor.sheller;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {

    private final FileChooser chooser;

    BackKeyListener(FileChooser chooser) {
        this.chooser = chooser;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP) && !event.isCanceled()) {
            if (!chooser.goUp()) {
                long currentTime = System.currentTimeMillis();

                // A press at 10000 ms shows the toast and stores 10000; a press at 11500 ms (gap
                // 1500) cancels the dialog.
                if ((currentTime - chooser.lastBackPressTime) > 2000) {
                    Utils.showThemedToast(chooser.activity, R.string.exit_toast);
                    chooser.lastBackPressTime = currentTime;

                    return false;
                } else {
                    chooser.dialog.cancel();

                    return true;
                }
            }

            return true;
        }

        return false;
    }
}
