/*
 * Restores a bundled script after confirmation. It deletes the script and its properties file,
 * then extracts both again from the app's "scripts/" assets into the parent of the scripts folder.
 * Finally it reports the outcome and reloads the list.
 */
package ru.solranor.sheller;

import android.content.DialogInterface;

import java.io.File;
import java.io.IOException;

class ResetConfirmListener implements DialogInterface.OnClickListener {
    private final ItemActionListener owner;
    private final File file;

    ResetConfirmListener(ItemActionListener owner, File file) {
        this.owner = owner;
        this.file = file;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // The properties path replaces the extension after the last dot with ".prop", as in
            // the delete action.
            File propFile = new File(file.getAbsolutePath().substring(0, file.getAbsolutePath().lastIndexOf('.')) + ".prop");
            file.delete();
            propFile.delete();
            // If this first extraction throws an IOException, the second is skipped and the error
            // message is shown.
            Utils.extractAsset(ScriptListAdapter.getActivity(ScriptItemClickListener.getAdapter(ItemActionListener.getOwner(owner))).getAssets(), ScriptListAdapter.getActivity(ScriptItemClickListener.getAdapter(ItemActionListener.getOwner(owner))).scriptsDir.getParentFile(), "scripts/" + file.getName(), null, true);
            Utils.extractAsset(ScriptListAdapter.getActivity(ScriptItemClickListener.getAdapter(ItemActionListener.getOwner(owner))).getAssets(), ScriptListAdapter.getActivity(ScriptItemClickListener.getAdapter(ItemActionListener.getOwner(owner))).scriptsDir.getParentFile(), "scripts/" + propFile.getName(), null, true);
            ScriptListAdapter.getActivity(ScriptItemClickListener.getAdapter(ItemActionListener.getOwner(owner))).showMessage(R.string.success);
        } catch (IOException e) {
            ScriptListAdapter.getActivity(ScriptItemClickListener.getAdapter(ItemActionListener.getOwner(owner))).showMessage(R.string.error);
        }
        // Runs after either outcome, so the list reflects whatever files are present now.
        ScriptListAdapter.getActivity(ScriptItemClickListener.getAdapter(ItemActionListener.getOwner(owner))).refreshList();
    }
}
