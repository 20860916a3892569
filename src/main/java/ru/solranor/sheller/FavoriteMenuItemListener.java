/*
 * Popup-menu action that calls setFavorite with the script's file name and false, reloads the
 * list, and reports success. A ConfigException thrown in that block skips the remaining steps and
 * shows the error message instead. The click is always reported as handled.
 */
package ru.solranor.sheller;

import android.view.MenuItem;

import java.io.File;

import unnamed.ConfigException;

class FavoriteMenuItemListener implements MenuItem.OnMenuItemClickListener {
    private final ItemLongClickListener owner;
    private final File file;

    FavoriteMenuItemListener(ItemLongClickListener owner, File file) {
        this.owner = owner;
        this.file = file;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        try {
            ScriptListAdapter.getActivity(ItemLongClickListener.getAdapter(owner)).setFavorite(file.getName(), false);
            ScriptListAdapter.getActivity(ItemLongClickListener.getAdapter(owner)).refreshList();
            ScriptListAdapter.getActivity(ItemLongClickListener.getAdapter(owner)).showMessage(R.string.success);
        } catch (ConfigException e) {
            ScriptListAdapter.getActivity(ItemLongClickListener.getAdapter(owner)).showMessage(R.string.error);
        }
        return true;
    }
}
