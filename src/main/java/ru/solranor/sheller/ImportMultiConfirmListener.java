package ru.solranor.sheller;

import android.content.DialogInterface;

import java.io.File;

import unnamed.ConfigException;

/**
 * Imports each confirmed file in order and counts the ones whose import returns a path. A failed
 * file does not stop the rest. Load errors after a successful import do not lower the count. Ends
 * with a summary such as 2 of 3 and one refresh.
 */
class ImportMultiConfirmListener implements DialogInterface.OnClickListener {

	private final ImportCallback owner;

	private final File[] files;

	ImportMultiConfirmListener(ImportCallback owner, File[] files) {
		this.owner = owner;
		this.files = files;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		int succ = 0;
		for (File file : files) {
			String path = PatchApplier.importPatch(file, ImportCallback.getActivity(owner).importDir);
			if (path != null) {
				succ++;
				if (ImportCallback.getActivity(owner).loadAfterImport) {
					try {
						ImportCallback.getActivity(owner).loadPatch(path, true);
					}
					catch (ConfigException e) {}
				}
			}
		}
		ImportCallback.getActivity(owner).showText(ImportCallback.getActivity(owner).getString(R.string.success_multi, succ, files.length));
		ImportCallback.getActivity(owner).refresh();
	}
}
