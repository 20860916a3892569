/*
 * Handles a tap on a script row. While a selection exists, the tap toggles this row. When the
 * activity has a realPath, the script runs at once with that path. Otherwise an options dialog
 * opens, and its choice is handed to ItemOptionsListener.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;
import android.view.View;

import java.io.File;
import java.util.Arrays;

import unnamed.JsonObject;

class ItemClickListener implements View.OnClickListener {
    private final ItemAdapter adapter;
    private final int pos;
    private final JsonObject item;
    private final File f;
    private final String title;

    @Override
    public void onClick(View view) {
        if (adapter.hasSelection()) {
            adapter.toggleSelection(pos);
        } else if (adapter.getActivity().realPath != null) {
            try {
                adapter.getActivity().runScriptWithHistory(item, adapter.getActivity().realPath);
            } catch (Exception ex) {
                adapter.getActivity().showMessage(adapter.getActivity()
                      .getString(R.string.errorf, ex.getMessage()));
            }
        } else {
            String[] options = adapter.getActivity().getResources()
                  .getStringArray(R.array.item_options);
            // The last option is dropped unless scriptList contains "scripts/" plus this file's
            // name. Because the dialog reports positions, dropping the last entry removes only the
            // highest-index choice and leaves the other indexes unchanged.
            if (adapter.getActivity().scriptList == null
                  || adapter.getActivity().scriptList.isEmpty()
                  || !adapter.getActivity().scriptList.contains("scripts/" + f.getName())) {
                options = Arrays.copyOf(options, options.length - 1);
            }
            AlertDialog dialog = new AlertDialog.Builder(adapter.getActivity())
                  .setTitle(this.title)
                  .setItems(options,
                          new ItemOptionsListener(this, item, f, title)).create();
            dialog.show();
        }
    }

    ItemClickListener(ItemAdapter adapter, int pos, JsonObject item, File f, String title) {
        this.adapter = adapter;
        this.pos = pos;
        this.item = item;
        this.f = f;
        this.title = title;
    }

    ItemAdapter getAdapter() {
        return adapter;
    }
}
