/*
 * Exports a list of script configs into a fixed folder under the external storage root once the
 * user picks a format from a dialog. The picked item index chooses both the file suffix and how
 * the script is packed. Each script is handled on its own, so one failure does not stop the rest.
 * A closing message reports how many succeeded out of the list size.
 */
package ru.solranor.sheller;

import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.List;

import unnamed.JsonConfig;

class BatchExportClickListener implements DialogInterface.OnClickListener {

  private final MainActivity activity;
  private final List files;
  private final String[] suffixes;

  BatchExportClickListener(MainActivity activity, List files, String[] suffixes) {
    this.activity = activity;
    this.files = files;
    this.suffixes = suffixes;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Only one folder level is created, and only when it is absent, so the storage root itself has
    // to exist already.
    File dir = new File(Environment.getExternalStorageDirectory(), "MPatcher");
    if (!dir.exists()) {
      dir.mkdir();
    }
    int count = 0;
    Iterator iterator = files.iterator();
    while (iterator.hasNext()) {
      // Any failure for a single entry, such as a failed cast or a missing key, is caught below,
      // and the loop moves on without counting it.
      JsonConfig script = (JsonConfig) iterator.next();
      try {
        String name = script.getString("name");
        File src = new File(activity.scriptsDir, script.getString("src"));
        // The companion file sits beside the script with its extension swapped, so /x/run.sh gives
        // /x/run.prop. A path with no dot makes substring throw, and that script is skipped.
        File prop = new File(src.getAbsolutePath().substring(0, src.getAbsolutePath().lastIndexOf('.')) + ".prop");
        // The same index that picked the dialog item also picks the suffix, so it must be within
        // the suffixes array.
        File file = new File(dir, FileUtils.uniqueName(dir.getAbsolutePath(), FileUtils.safeName(name), suffixes[which], 0));
        // options 0 and 1 pack the script with its .prop file, option 2 copies the script alone
        switch (which) {
          case 0:
          case 1:
            if (ZipUtils.zipFiles(new File[] {src, prop}, file)) {
              count++;
            }
            break;
          case 2:
            if (FileUtils.copy(new FileInputStream(src), new FileOutputStream(file))) {
              count++;
            }
            break;
        }
      } catch (Exception e) { }
    }
    // For example, if three of five scripts succeeded, the success string is formatted with 3 and
    // 5.
    activity.showMessageText(activity.getString(R.string.success_multi, count, files.size()));
  }
}
