/*
 * Handles a pick from the path popup menu, treating the item title as a path. A directory is
 * opened in the chooser; anything else goes to the callback, if one is set, and the dialog closes.
 */
package ru.solranor.sheller;

import android.view.MenuItem;

import java.io.File;

class PathMenuItemListener implements MenuItem.OnMenuItemClickListener {

    private final PathMenuListener owner;

    PathMenuItemListener(PathMenuListener owner) {
        this.owner = owner;
    }

    public boolean onMenuItemClick(MenuItem item) {
        File path = new File(item.getTitle().toString());

        if (path.isDirectory()) {
            PathMenuListener.getChooser(owner).showDirectory(path);
        } else {
            if (PathMenuListener.getChooser(owner).listener != null) {
                PathMenuListener.getChooser(owner).listener.onFilesSelected(new File[]{path});
            }
            PathMenuListener.getChooser(owner).dialog.cancel();
        }

        return true;
    }

}
