/*
 * Carries out the choice from a script's options dialog, one action per list index. Each action
 * reaches the activity through the item listener and its adapter. Running, editing and showing the
 * description report exceptions as messages. Export, delete, reset and shortcut creation start a
 * further dialog or activity that does the work.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.io.File;

import unnamed.JsonException;
import unnamed.JsonObject;

class ItemOptionsListener implements DialogInterface.OnClickListener {
    private final ItemClickListener itemListener;
    private final JsonObject item;
    private final File f;
    private final String title;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The index must match the order of the item_options array that ItemClickListener shows.
        switch (which) {
            case 0:
                try {
                    // A null path is passed here, unlike a direct tap, which passes the activity's
                    // realPath.
                    itemListener.getAdapter().getActivity().runScriptWithHistory(item, null);
                } catch (Exception ex) {
                    itemListener.getAdapter().getActivity().showMessage(itemListener.getAdapter()
                          .getActivity()
                          .getString(R.string.errorf, ex.getMessage()));
                }
                break;
            case 1:
                itemListener.getAdapter().getActivity().applyScript(item);
                break;
            case 2:
                try {
                    itemListener.getAdapter().getActivity()
                          .openEditor(f.getAbsolutePath(), true);
                } catch (Exception ex) {
                    itemListener.getAdapter().getActivity().showMessage(itemListener.getAdapter()
                          .getActivity()
                          .getString(R.string.errorf, ex.getMessage()));
                }
                break;
            case 3:
                try {
                    itemListener.getAdapter().getActivity().showDescription(item);
                } catch (Exception ex) {
                    itemListener.getAdapter().getActivity().showMessage(itemListener.getAdapter()
                          .getActivity()
                          .getString(R.string.errorf, ex.getMessage()));
                }
                break;
            // The picked index is later used both as the index into exts and as the switch value
            // in ExportFormatListener.
            case 4:
                // Offers one name per export_exts entry, title plus extension. The same array is
                // passed on as exts, so the picked index names the format.
                String[] exts = itemListener.getAdapter().getActivity().getResources()
                      .getStringArray(R.array.export_exts);
                String[] names = new String[exts.length];
                for (int i = 0; i < exts.length; i++) {
                    names[i] = title + exts[i];
                }
                new AlertDialog.Builder(itemListener.getAdapter().getActivity())
                      .setTitle(R.string.export)
                      .setItems(names,
                              new ExportFormatListener(this, f, title,
                                      exts))
                      .create().show();
                break;
            case 5:
                try {
                    // The list is reloaded after the toggle so the star state shown in the rows
                    // catches up with it.
                    itemListener.getAdapter().getActivity().toggleFavorite(f.getName());
                    itemListener.getAdapter().getActivity().reloadScripts();
                    itemListener.getAdapter().getActivity().showMessage(R.string.success);
                } catch (JsonException jex) {
                    itemListener.getAdapter().getActivity().showMessage(R.string.error);
                }
                break;
            case 6:
                // Nothing is deleted until the user confirms, and then DeleteConfirmListener acts
                // on f.
                new AlertDialog.Builder(itemListener.getAdapter().getActivity())
                      .setTitle(R.string.delete_item)
                      .setMessage(itemListener.getAdapter().getActivity()
                              .getString(R.string.delete, title))
                      .setPositiveButton(R.string.yes,
                              new DeleteConfirmListener(this, f))
                      .setNegativeButton(R.string.no, null).create().show();
                break;
            case 7:
                Intent shortcut =
                      new Intent(itemListener.getAdapter().getActivity(), CreateShortcut.class);
                // The shortcut id is the file name with its extension replaced, so "foo.sh" gives
                // "foo.prop".
                shortcut.putExtra("shortcutId", f.getName().substring(0, f
                        .getName().lastIndexOf('.')) + ".prop");
                shortcut.putExtra("shortcutName", title);
                // Request code 1011 lets the activity recognise this result.
                itemListener.getAdapter().getActivity()
                      .startActivityForResult(shortcut, 1011);
                break;
            // Reset works like delete: a confirmation dialog hands f to ResetConfirmListener on
            // yes.
            case 8:
                new AlertDialog.Builder(itemListener.getAdapter().getActivity())
                      .setTitle(title)
                      .setMessage(itemListener.getAdapter().getActivity()
                              .getString(R.string.reset_script, title))
                      .setPositiveButton(R.string.yes,
                              new ResetConfirmListener(this, f))
                      .setNegativeButton(R.string.no, null).create().show();
                break;
        }
    }

    ItemOptionsListener(ItemClickListener itemListener, JsonObject item, File f, String title) {
        this.itemListener = itemListener;
        this.item = item;
        this.f = f;
        this.title = title;
    }

    ItemClickListener getItemListener() {
        return itemListener;
    }
}
