/*
 * Exports one script to a fixed folder on external storage once a format is picked in the export
 * dialog. The picked index chooses both the extension, from the array shared with the dialog rows,
 * and the method. Indexes 0 and 1 pack the script and its properties file into a zip, and index 2
 * copies only the script. The outcome is shown as a success or error message on the activity.
 */
package ru.solranor.sheller;

import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

class ExportListener implements DialogInterface.OnClickListener {
    private final ItemActionListener owner;
    private final File file;
    private final String key;
    private final String[] exts;

    ExportListener(ItemActionListener owner, File file, String key, String[] exts) {
        this.owner = owner;
        this.file = file;
        this.key = key;
        this.exts = exts;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        File exportDir = new File(Environment.getExternalStorageDirectory(), "MPatcher");
        // mkdir creates only the last path level, so this relies on the external storage root
        // already existing.
        if (!exportDir.exists()) exportDir.mkdir();
        File propFile = new File(file.getAbsolutePath().substring(0, file.getAbsolutePath().lastIndexOf('.')) + ".prop");
        // The name combines the sanitized display name with the extension at the picked index, so
        // exts needs an entry for every dialog row.
        String exportName = Utils.uniqueFileName(exportDir.getAbsolutePath(), Utils.sanitizeFileName(key), exts[which], 0);
        File exportFile = new File(exportDir, exportName);
        switch (which) {
            case 0:
            case 1:
                File[] files = new File[]{file, propFile};
                // The offset just past the script's last slash goes to zipFiles. For
                // "/data/scripts/a.sh" it is 14, the length of the folder prefix, which the
                // properties file shares.
                int start = file.getAbsolutePath().lastIndexOf('/') + 1;
                if (ZipUtils.zipFiles(files, exportFile, start)) {
                    ScriptListAdapter.getActivity(ScriptItemClickListener.getAdapter(ItemActionListener.getOwner(owner))).showMessage(R.string.success);
                } else {
                    ScriptListAdapter.getActivity(ScriptItemClickListener.getAdapter(ItemActionListener.getOwner(owner))).showMessage(R.string.error);
                }
                break;
            // Only the script itself is copied here; copyStream's boolean decides the message, and
            // an exception opening either stream shows the error.
            case 2:
                try {
                    FileInputStream in = new FileInputStream(file);
                    FileOutputStream out = new FileOutputStream(exportFile);
                    if (Utils.copyStream(in, out)) {
                        ScriptListAdapter.getActivity(ScriptItemClickListener.getAdapter(ItemActionListener.getOwner(owner))).showMessage(R.string.success);
                    } else {
                        ScriptListAdapter.getActivity(ScriptItemClickListener.getAdapter(ItemActionListener.getOwner(owner))).showMessage(R.string.error);
                    }
                } catch (Exception e) {
                    ScriptListAdapter.getActivity(ScriptItemClickListener.getAdapter(ItemActionListener.getOwner(owner))).showMessage(R.string.error);
                }
                break;
        }
    }
}
