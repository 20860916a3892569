/*
 * Popup-menu action that opens the script file in the activity's editor by absolute path, with
 * true as the second argument. Any exception becomes an on-screen message built from the error
 * format and the exception text. The click is always reported as handled.
 */
package ru.solranor.sheller;

import android.view.MenuItem;

import java.io.File;

class EditMenuItemListener implements MenuItem.OnMenuItemClickListener {
    private final ItemLongClickListener owner;
    private final File file;

    EditMenuItemListener(ItemLongClickListener owner, File file) {
        this.owner = owner;
        this.file = file;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        try {
            ScriptListAdapter.getActivity(ItemLongClickListener.getAdapter(owner)).openEditor(file.getAbsolutePath(), true);
        } catch (Exception e) {
            ScriptListAdapter.getActivity(ItemLongClickListener.getAdapter(owner)).showMessage(ScriptListAdapter.getActivity(ItemLongClickListener.getAdapter(owner)).getString(R.string.errorf, e.getMessage()));
        }
        return true;
    }
}
