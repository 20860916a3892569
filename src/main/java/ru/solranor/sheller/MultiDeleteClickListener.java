/*
 * Deletes each given script entry together with its sibling .prop file, then reloads the list,
 * reports success and refreshes the activity's floating button. A failure on one entry is
 * swallowed so the loop goes on with the rest, and the success message is shown regardless.
 */
package ru.solranor.sheller;

import android.content.DialogInterface;

import java.io.File;
import java.util.List;

import unnamed.JsonObject;

class MultiDeleteClickListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;
    private final List items;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        for (JsonObject item : (List<JsonObject>) items) {
            try {
                // A missing or non-string "src" throws here and skips just this entry.
                File script = new File(activity.scriptsDir, (String) item.get("src"));
                File prop = new File(script.getAbsolutePath()
                      .substring(0, script.getAbsolutePath().lastIndexOf('.')) + ".prop");
                script.delete();
                prop.delete();
            } catch (Exception ex) {
            }
        }
        activity.reloadScripts();
        activity.showMessage(R.string.success);
        activity.updateFab();
    }

    MultiDeleteClickListener(MainActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }
}
