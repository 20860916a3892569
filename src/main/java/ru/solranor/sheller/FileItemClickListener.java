/*
 * Tap handler for one row of the chooser list, bound to that row's File and label. While a
 * selection exists, taps only toggle patch files; otherwise a tap opens a directory or returns a
 * single file and closes the dialog.
 */
package ru.solranor.sheller;

import android.text.SpannableStringBuilder;
import android.view.View;

import java.io.File;

class FileItemClickListener implements View.OnClickListener {

    private final FileListAdapter adapter;
    private final SpannableStringBuilder name;
    private final File file;

    FileItemClickListener(FileListAdapter adapter, File file, SpannableStringBuilder name) {
        this.adapter = adapter;
        this.file = file;
        this.name = name;
    }

    @Override
    public void onClick(View v) {
        // A non-empty selection means selection mode. Directories, the ".." row and names not
        // ending in .mpatch or .mpatch.zip are ignored here.
        if (!FileListAdapter.getChooser(adapter).selectedFiles.isEmpty()) {
            if (!file.isDirectory() && !name.toString().equals("..") && (file.getName().endsWith(".mpatch") || file.getName().endsWith(".mpatch.zip"))) {
                FileListAdapter.getChooser(adapter).toggleSelection(file.getAbsolutePath());
                adapter.notifyDataSetChanged();
            }
        } else {
            if (file.isDirectory()) {
                FileListAdapter.getChooser(adapter).showDirectory(file);
            } else {
                if (FileListAdapter.getChooser(adapter).listener != null) {
                    FileListAdapter.getChooser(adapter).listener.onFilesSelected(new File[]{file});
                }
                // History records the directory the file was picked from, before the dialog
                // closes.
                FileListAdapter.getChooser(adapter).history.addToHistory(FileListAdapter.getChooser(adapter).currentDir.getAbsolutePath());
                FileListAdapter.getChooser(adapter).dialog.cancel();
            }
        }
    }

}
