/*
 * Exports one script to a folder named MPatcher on external storage, in the format picked from a
 * dialog list. The picked index chooses both the extension, from exts, and the export method.
 * Indexes 0 and 1 zip the script together with its sibling .prop file, and index 2 copies the
 * script alone. The result is reported through the activity reached by way of the owner, the item
 * listener and the adapter.
 */
package ru.solranor.sheller;

import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

class ExportFormatListener implements DialogInterface.OnClickListener {
    private final ItemOptionsListener owner;
    private final File script;
    private final String title;
    private final String[] exts;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The folder is created on first use; mkdir creates only this last level, not missing
        // parents.
        File extDir = new File(Environment.getExternalStorageDirectory(), "MPatcher");
        if (!extDir.exists()) {
            extDir.mkdir();
        }
        // The .prop path swaps everything after the last dot of the script path, so
        // "/data/scripts/a.sh" becomes "/data/scripts/a.prop".
        File prop = new File(script.getAbsolutePath()
              .substring(0, script.getAbsolutePath().lastIndexOf('.')) + ".prop");
        // The name is built from the sanitized title and the extension at the picked index, then
        // resolved inside extDir.
        String fileName = AppUtils.buildExportName(extDir.getAbsolutePath(),
              AppUtils.sanitize(title), exts[which], 0);
        File dest = new File(extDir, fileName);
        switch (which) {
            // Both zip choices use the same file list and differ only by the extension already
            // taken from exts.
            case 0:
            case 1:
                if (ZipUtils.zip(new File[] {
                          script,
                          prop
                }, dest)) {
                    owner.getItemListener().getAdapter().getActivity()
                          .showMessage(R.string.success);
                } else {
                    owner.getItemListener().getAdapter().getActivity()
                          .showMessage(R.string.error);
                }
                break;
            case 2:
                // Opening either stream can throw, for example when dest cannot be created, and
                // that case shows the same error message as a failed copy.
                try {
                    if (AppUtils.copyStream(new FileInputStream(script),
                          new FileOutputStream(dest))) {
                        owner.getItemListener().getAdapter().getActivity()
                              .showMessage(R.string.success);
                    } else {
                        owner.getItemListener().getAdapter().getActivity()
                              .showMessage(R.string.error);
                    }
                } catch (Exception e) {
                    owner.getItemListener().getAdapter().getActivity()
                          .showMessage(R.string.error);
                }
                break;
        }
    }

    ExportFormatListener(ItemOptionsListener owner, File script, String title, String[] exts) {
        this.owner = owner;
        this.script = script;
        this.title = title;
        this.exts = exts;
    }
}
