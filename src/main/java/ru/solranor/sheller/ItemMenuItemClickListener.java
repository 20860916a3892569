/*
 * Dispatches a pick from the item menu dialog to the MainActivity reached through
 * ItemMenuClickListener. Position 0 applies scripts to the adapter's selected items, 1 exports
 * scripts and 2 deletes the selection. Other positions are ignored.
 */
package ru.solranor.sheller;

import android.content.DialogInterface;

class ItemMenuItemClickListener implements DialogInterface.OnClickListener {

    private final ItemMenuClickListener listener;

    ItemMenuItemClickListener(ItemMenuClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int position) {
        switch (position) {
            case 0:
                ItemMenuClickListener.getActivity(listener).applyScripts(ItemMenuClickListener.getActivity(listener).adapter.getSelectedItems());
                break;
            case 1:
                ItemMenuClickListener.getActivity(listener).exportScripts();
                break;
            case 2:
                ItemMenuClickListener.getActivity(listener).deleteSelected();
                break;
        }
    }
}
