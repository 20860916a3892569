package ru.solranor.sheller;

import android.content.DialogInterface;

import java.io.File;

import unnamed.ConfigException;

/**
 * Imports one confirmed file into the activity's import directory. A non-null path means success.
 * On success the file may also be loaded, and a ConfigException from loading is ignored after the
 * success message. The list is refreshed after success and failure alike.
 */
class ImportConfirmListener implements DialogInterface.OnClickListener {

	private final ImportCallback owner;
	private final File file;

	ImportConfirmListener(ImportCallback owner, File file) {
		this.owner = owner;
		this.file = file;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String path = PatchApplier.importPatch(file, ImportCallback.getActivity(owner).importDir);
		if (path != null) {
			ImportCallback.getActivity(owner).showMessage(R.string.success);
			if (ImportCallback.getActivity(owner).loadAfterImport) {
				try {
					ImportCallback.getActivity(owner).loadPatch(path, true);
				}
				catch (ConfigException e) {}
			}
		}
		else ImportCallback.getActivity(owner).showMessage(R.string.error);
		ImportCallback.getActivity(owner).refresh();
	}
}
