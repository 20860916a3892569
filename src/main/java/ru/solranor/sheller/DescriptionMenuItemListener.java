/*
 * Popup-menu action that shows the description of one script entry, reaching the activity through
 * the owning long-click listener's adapter. Any exception is turned into an on-screen message
 * built from the error format string and the exception text. The click always counts as handled.
 */
package ru.solranor.sheller;

import android.view.MenuItem;

import unnamed.ScriptProps;

class DescriptionMenuItemListener implements MenuItem.OnMenuItemClickListener {
    private final ItemLongClickListener owner;
    private final ScriptProps entry;

    DescriptionMenuItemListener(ItemLongClickListener owner, ScriptProps entry) {
        this.owner = owner;
        this.entry = entry;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        try {
            ScriptListAdapter.getActivity(ItemLongClickListener.getAdapter(owner)).showDescription(entry);
        } catch (Exception e) {
            ScriptListAdapter.getActivity(ItemLongClickListener.getAdapter(owner)).showMessage(ScriptListAdapter.getActivity(ItemLongClickListener.getAdapter(owner)).getString(R.string.errorf, e.getMessage()));
        }
        return true;
    }
}
