/*
 * After a file is picked, calls MainActivity.analizePatch on the stored path list and then
 * runScript from index 0 with the first file's path. Any exception becomes an error message.
 */
package ru.solranor.sheller;

import java.io.File;
import java.util.List;

class PatchFileListener implements FileSelectCallback {
	
	private final MainActivity activity;
	private final List paths;
	
	@Override
	public void onFilesSelected(File[] files) {
		try {
			// An empty array throws here and ends in the same catch.
			File file = files[0];
			activity.analizePatch(paths);
			activity.runScript(paths, file.getAbsolutePath(), 0, null);
		} catch (Exception e) {
			activity.showMessage(activity.getString(R.string.errorf, e.getMessage()));
		}
	}

	PatchFileListener(MainActivity activity, List paths) {
		this.activity = activity;
		this.paths = paths;
	}

}
