/*
 * Handles a long press on one script row, either toggling that row's selection or opening a popup
 * menu of row actions. Each popup item gets a small menu listener holding this listener plus the
 * position, file or entry it needs. Those listeners reach the adapter again through getAdapter.
 */
package ru.solranor.sheller;

import android.view.View;
import android.widget.PopupMenu;

import java.io.File;

import unnamed.ScriptProps;

class ItemLongClickListener implements View.OnLongClickListener {
    private final ScriptListAdapter adapter;
    private final int position;
    private final File file;
    private final ScriptProps entry;

    ItemLongClickListener(ScriptListAdapter adapter, int position, File file, ScriptProps entry) {
        this.adapter = adapter;
        this.position = position;
        this.file = file;
        this.entry = entry;
    }

    @Override
    public boolean onLongClick(View v) {
        // With no real path set, or while some rows are already selected, a long press only
        // toggles this row. The popup appears only when a real path is set and nothing is
        // selected.
        if (ScriptListAdapter.getActivity(adapter).realPath != null) {
            if (adapter.hasSelection()) {
                adapter.toggleSelection(position);
            } else {
                PopupMenu popup = new PopupMenu(ScriptListAdapter.getActivity(adapter), v);
                popup.getMenu().add(0, 1010, 0, R.string.select).setOnMenuItemClickListener(new SelectMenuItemListener(this, position));
                popup.getMenu().add(0, 1011, 0, R.string.edit).setOnMenuItemClickListener(new EditMenuItemListener(this, file));
                popup.getMenu().add(0, 1012, 0, R.string.description).setOnMenuItemClickListener(new DescriptionMenuItemListener(this, entry));
                popup.getMenu().add(0, 1013, 0, R.string.favorites).setOnMenuItemClickListener(new FavoriteMenuItemListener(this, file));
                popup.show();
            }
        } else adapter.toggleSelection(position);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

    static ScriptListAdapter getAdapter(ItemLongClickListener listener) {
        return listener.adapter;
    }
}
