/*
 * Exports many script entries in one pass into the MPatcher folder on external storage. It counts
 * the exports that succeed and reports that count against the total. Each entry is handled the
 * same way as a single export: a zip of the script and its .prop, or a plain copy of the script.
 */
package ru.solranor.sheller;

import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

import unnamed.JsonObject;

/**
 * Exports every given item in the format picked by which. exts must be in the same order as the
 * format choices.
 */
class MultiExportClickListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;
    private final List items;
    private final String[] exts;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        File extDir = new File(Environment.getExternalStorageDirectory(), "MPatcher");
        // The folder is created once before the loop rather than per entry.
        if (!extDir.exists()) {
            extDir.mkdir();
        }
        // cnt counts only the exports whose zip or copy returned true.
        int cnt = 0;
        for (JsonObject item : (List<JsonObject>) items) {
            try {
                String name = (String) item.get("name");
                File script = new File(activity.scriptsDir, (String) item.get("src"));
                // The .prop file is the script path with the text after the last dot replaced, so
                // "a.sh" pairs with "a.prop".
                File prop = new File(script.getAbsolutePath()
                      .substring(0, script.getAbsolutePath().lastIndexOf('.')) + ".prop");
                String fileName = AppUtils.buildExportName(extDir.getAbsolutePath(),
                      AppUtils.sanitize(name), exts[which], 0);
                File dest = new File(extDir, fileName);
                switch (which) {
                    case 0:
                    case 1:
                        if (ZipUtils.zip(new File[] {script, prop}, dest)) cnt++;
                        break;
                    case 2:
                        if (AppUtils.copyStream(new FileInputStream(script),
                              new FileOutputStream(dest))) cnt++;
                        break;
                }
            } catch (Exception exception) {
            }
        }
        // The message receives successes and total, so 3 of 5 exported gives the arguments 3 and
        // 5.
        activity.showMessage(activity.getString(R.string.success_multi, cnt,
              items.size()));
    }

    MultiExportClickListener(MainActivity activity, List items, String[] exts) {
        this.activity = activity;
        this.items = items;
        this.exts = exts;
    }
}
