/*
 * Long-press handler that toggles a .mpatch or .mpatch.zip file into the chooser's selection; the
 * first such pick makes later taps toggle instead of open.
 */
package ru.solranor.sheller;

import android.text.SpannableStringBuilder;
import android.view.View;

import java.io.File;

class FileItemLongClickListener implements View.OnLongClickListener {

    private final FileListAdapter adapter;
    private final SpannableStringBuilder name;
    private final File file;

    FileItemLongClickListener(FileListAdapter adapter, File file, SpannableStringBuilder name) {
        this.adapter = adapter;
        this.file = file;
        this.name = name;
    }

    @Override
    public boolean onLongClick(View v) {
        // Ignored when selectMode is set, for directories and for the ".." row; returning false
        // then leaves the press unhandled.
        if (!FileListAdapter.getChooser(adapter).selectMode && !file.isDirectory() && !name.toString().equals("..") && (file.getName().endsWith(".mpatch") || file.getName().endsWith(".mpatch.zip"))) {
            FileListAdapter.getChooser(adapter).toggleSelection(file.getAbsolutePath());
            adapter.notifyDataSetChanged();

            return true;
        }

        return false;
    }

}
