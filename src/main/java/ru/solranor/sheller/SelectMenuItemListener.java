/*
 * Popup-menu action that toggles selection of the row at the stored position through the
 * long-click listener's adapter, always reporting the click as handled.
 */
package ru.solranor.sheller;

import android.view.MenuItem;

class SelectMenuItemListener implements MenuItem.OnMenuItemClickListener {
    private final ItemLongClickListener owner;
    private final int position;

    SelectMenuItemListener(ItemLongClickListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        ItemLongClickListener.getAdapter(owner).toggleSelection(position);
        return true;
    }
}
