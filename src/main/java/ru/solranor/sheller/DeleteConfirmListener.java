/*
 * Deletes a script file together with its companion properties file, then asks the activity to
 * reload its list.
 */
package ru.solranor.sheller;

import android.content.DialogInterface;

import java.io.File;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    private final ItemActionListener owner;
    private final File file;

    DeleteConfirmListener(ItemActionListener owner, File file) {
        this.owner = owner;
        this.file = file;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The companion path replaces everything after the last dot with ".prop", so "/x/run.sh"
        // pairs with "/x/run.prop".
        File propFile = new File(file.getAbsolutePath().substring(0, file.getAbsolutePath().lastIndexOf('.')) + ".prop");
        file.delete();
        propFile.delete();
        ScriptListAdapter.getActivity(ScriptItemClickListener.getAdapter(ItemActionListener.getOwner(owner))).refreshList();
    }
}
