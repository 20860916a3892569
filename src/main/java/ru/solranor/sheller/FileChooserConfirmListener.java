/*
 * Confirm-button handler for the chooser. It turns the selected paths into File objects, or falls
 * back to the current directory when nothing is selected. It hands them to the callback if one is
 * set, records the directory in history and closes the dialog.
 */
package ru.solranor.sheller;

import android.view.View;

import java.io.File;

class FileChooserConfirmListener implements View.OnClickListener {

    private final FileChooser chooser;

    FileChooserConfirmListener(FileChooser chooser) {
        this.chooser = chooser;
    }

    @Override
    public void onClick(View v) {
        File[] resultFiles;

        if (!chooser.selectedFiles.isEmpty()) {
            resultFiles = new File[chooser.selectedFiles.size()];
            for (int i = 0; i < chooser.selectedFiles.size(); i++) {
                resultFiles[i] = new File(chooser.selectedFiles.get(i));
            }
        } else {
            resultFiles = new File[1];
            resultFiles[0] = chooser.currentDir;
        }

        if (chooser.listener != null) {
            chooser.listener.onFilesSelected(resultFiles);
        }

        chooser.history.addToHistory(chooser.currentDir.getAbsolutePath());

        chooser.dialog.cancel();
    }
}
