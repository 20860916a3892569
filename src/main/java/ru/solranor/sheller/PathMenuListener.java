/*
 * Click handler that pops up a menu listing the given paths, with each item wired to a
 * PathMenuItemListener that shares this listener's chooser.
 */
package ru.solranor.sheller;

import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import java.util.List;

class PathMenuListener implements View.OnClickListener {

    private final FileChooser chooser;
    private final List paths;

    PathMenuListener(FileChooser chooser, List paths) {
        this.chooser = chooser;
        this.paths = paths;
    }

    @Override
    public void onClick(View v) {
        PopupMenu popup = new PopupMenu(chooser.activity, v);

        for (int i = 0; i < paths.size(); i++) {
            // Item ids run from 1100 upward in list order; the title holds the path string that
            // the item listener opens.
            popup.getMenu().add(Menu.NONE, i + 1100, Menu.NONE, (String) paths.get(i)).setOnMenuItemClickListener(new PathMenuItemListener(this));
        }

        popup.show();
    }


    static FileChooser getChooser(PathMenuListener listener) {
        return listener.chooser;
    }

}
