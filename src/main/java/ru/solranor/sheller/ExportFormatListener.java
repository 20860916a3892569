package ru.solranor.sheller;

import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Exports one script into the MPatcher folder on external storage, in the format picked by which.
 */
class ExportFormatListener implements DialogInterface.OnClickListener {
    private final ItemOptionsListener owner;
    private final File name;
    private final String title;
    private final String[] modes;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        File extDir = new File(Environment.getExternalStorageDirectory(), "MPatcher");
        // Created on first use; an existing folder is reused.
        if (!extDir.exists()) {
            extDir.mkdir();
        }
        // Path of the paired settings file: .../ls.sh gives .../ls.prop.
        File prop = new File(new StringBuffer()
              .append(name.getAbsolutePath()
                      .substring(0, name.getAbsolutePath().lastIndexOf('.')))
              .append(".prop").toString());
        String fileName = AppUtils.buildExportName(extDir.getAbsolutePath(),
              AppUtils.sanitize(title), modes[which], 0);
        File dest = new File(extDir, fileName);
        // Modes 0 and 1 pack the script and its .prop into one archive. Mode 2 copies only the
        // bare script, so its settings are not exported.
        switch (which) {
            case 0:
            case 1:
                if (ZipUtils.zip(new File[] {
                          name,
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
                try {
                    if (AppUtils.copyStream(new FileInputStream(name),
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

    ExportFormatListener(ItemOptionsListener owner, File name, String title, String[] modes) {
        this.owner = owner;
        this.name = name;
        this.title = title;
        this.modes = modes;
    }
}
