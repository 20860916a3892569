/*
 * Runs the action picked by index from a script's action dialog, reaching every action through the
 * activity behind the owning click listener's adapter. Indexes 0 to 3 run, start, edit and
 * describe the script, and 5 changes the favorite flag. Indexes 4, 6 and 8 open follow-up dialogs
 * whose listeners do the export, the deletion and the reset, and 7 launches shortcut creation.
 * Only the index links a row to its action, so this order must match the dialog's item list; an
 * index outside 0 to 8 does nothing.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.io.File;

import unnamed.ConfigException;
import unnamed.ScriptProps;

class ItemActionListener implements DialogInterface.OnClickListener {
    /**
     * The follow-up dialog listeners reach the adapter, and through it the activity, from this
     * field via getOwner.
     */
    private final ScriptItemClickListener owner;
    private final ScriptProps entry;
    private final File file;
    private final String name;

    ItemActionListener(ScriptItemClickListener owner, ScriptProps entry, File file, String name) {
        this.owner = owner;
        this.entry = entry;
        this.file = file;
        this.name = name;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                try {
                    // The second argument is null; errors while running become a formatted message
                    // instead of escaping the dialog callback.
                    ScriptListAdapter.getActivity(ScriptItemClickListener.getAdapter(owner)).runScript(entry, null);
                } catch (Exception e) {
                    ScriptListAdapter.getActivity(ScriptItemClickListener.getAdapter(owner)).showMessage(ScriptListAdapter.getActivity(ScriptItemClickListener.getAdapter(owner)).getString(R.string.errorf, e.getMessage()));
                }
                break;
            case 1:
                ScriptListAdapter.getActivity(ScriptItemClickListener.getAdapter(owner)).startScript(entry);
                break;
            case 2:
                try {
                    ScriptListAdapter.getActivity(ScriptItemClickListener.getAdapter(owner)).openEditor(file.getAbsolutePath(), true);
                } catch (Exception e) {
                    ScriptListAdapter.getActivity(ScriptItemClickListener.getAdapter(owner)).showMessage(ScriptListAdapter.getActivity(ScriptItemClickListener.getAdapter(owner)).getString(R.string.errorf, e.getMessage()));
                }
                break;
            case 3:
                try {
                    ScriptListAdapter.getActivity(ScriptItemClickListener.getAdapter(owner)).showDescription(entry);
                } catch (Exception e) {
                    ScriptListAdapter.getActivity(ScriptItemClickListener.getAdapter(owner)).showMessage(ScriptListAdapter.getActivity(ScriptItemClickListener.getAdapter(owner)).getString(R.string.errorf, e.getMessage()));
                }
                break;
            case 4:
                // Each export row label is the display name followed by one extension: name
                // "notes" and entry ".sh" give "notes.sh". ExportListener receives the same array,
                // so the row index it gets selects the matching extension.
                final String[] exts = ScriptListAdapter.getActivity(ScriptItemClickListener.getAdapter(owner)).getResources().getStringArray(R.array.export_exts);
                final String[] menu = new String[exts.length];
                for (int i = 0; i < exts.length; i++) menu[i] = name + exts[i];
                new AlertDialog.Builder(ScriptListAdapter.getActivity(ScriptItemClickListener.getAdapter(owner)))
                    .setTitle(R.string.export)
                    .setItems(menu, new ExportListener(this, file, name, exts))
                    .create().show();
                break;
            case 5:
                try {
                    // Same handling as the popup favorite action: a ConfigException skips the
                    // reload and the success message and shows the error message.
                    ScriptListAdapter.getActivity(ScriptItemClickListener.getAdapter(owner)).setFavorite(file.getName(), false);
                    ScriptListAdapter.getActivity(ScriptItemClickListener.getAdapter(owner)).refreshList();
                    ScriptListAdapter.getActivity(ScriptItemClickListener.getAdapter(owner)).showMessage(R.string.success);
                } catch (ConfigException e) {
                    ScriptListAdapter.getActivity(ScriptItemClickListener.getAdapter(owner)).showMessage(R.string.error);
                }
                break;
            case 6:
                // Files are removed only by DeleteConfirmListener after the user confirms;
                // choosing no just closes the dialog.
                new AlertDialog.Builder(ScriptListAdapter.getActivity(ScriptItemClickListener.getAdapter(owner)))
                    .setTitle(R.string.delete_item)
                    .setMessage(ScriptListAdapter.getActivity(ScriptItemClickListener.getAdapter(owner)).getString(R.string.delete, name))
                    .setPositiveButton(R.string.yes, new DeleteConfirmListener(this, file))
                    .setNegativeButton(R.string.no, null)
                    .create().show();
                break;
            case 7:
                Intent shortcutIntent = new Intent(ScriptListAdapter.getActivity(ScriptItemClickListener.getAdapter(owner)), CreateShortcut.class);
                // The id is the script's file name with its extension replaced, so "clean.sh"
                // becomes "clean.prop", naming the properties file rather than the script.
                shortcutIntent.putExtra("shortcutId", file.getName().substring(0, file.getName().lastIndexOf('.')) + ".prop");
                shortcutIntent.putExtra("shortcutName", name);
                // Started for a result with request code 1011, which the activity's result
                // callback receives when shortcut creation returns.
                ScriptListAdapter.getActivity(ScriptItemClickListener.getAdapter(owner)).startActivityForResult(shortcutIntent, 1011);
                break;
            case 8:
                // The reset itself happens only in ResetConfirmListener once the user confirms.
                new AlertDialog.Builder(ScriptListAdapter.getActivity(ScriptItemClickListener.getAdapter(owner)))
                    .setTitle(name)
                    .setMessage(ScriptListAdapter.getActivity(ScriptItemClickListener.getAdapter(owner)).getString(R.string.reset_script, name))
                    .setPositiveButton(R.string.yes, new ResetConfirmListener(this, file))
                    .setNegativeButton(R.string.no, null)
                    .create().show();
                break;
        }
    }

    /**
     * Static accessor that lets the follow-up dialog listeners reach the private owner.
     */
    static ScriptItemClickListener getOwner(ItemActionListener listener) {
        return listener.owner;
    }
}
