/*
 * Handles files returned by a picker. A single .mpatch or .mpatch.zip file gets an import
 * confirmation that shows its contents, and a single file of any other kind opens in the editor.
 * Any other count gets one plural confirmation. The confirmation listeners receive this object and
 * reach MainActivity through getActivity.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

class FileDropListener implements FileSelectCallback {
	
	private final MainActivity activity;

	@Override
	public void onFilesSelected(File[] files) {
		// An empty array also falls to the multi-file branch, with a count of zero.
		if (files.length == 1) {
			File file = files[0];
			final String name = file.getName();
			if (name.endsWith(".mpatch") || name.endsWith(".mpatch.zip")) {
				String message = activity.getString(R.string.imprt, file.getName());
				String text = null;
				try {
					text = AppUtils.readText(new FileInputStream(file));
				} catch (FileNotFoundException e) {
				}
				// If the file could not be opened, text stays null and the dialog shows only the
				// import prompt.
				if (text != null) {
					message = text + "\n\n" + message;
				}
				new AlertDialog.Builder(activity)
					.setMessage(message)
					.setPositiveButton(R.string.yes, new ImportConfirmListener(this, file))
					.setNegativeButton(R.string.no, null)
					.create()
					.show();
			} else {
				activity.openEditor(file.getAbsolutePath(), false);
			}
		} else {
			String message = activity.getResources().getQuantityString(R.plurals.imprt_multi, files.length, files.length);
			new AlertDialog.Builder(activity)
				.setMessage(message)
				.setPositiveButton(R.string.yes, new ImportMultiConfirmListener(this, files))
				.setNegativeButton(R.string.no, null)
				.create()
				.show();
		}
	}

	FileDropListener(MainActivity activity) {
		this.activity = activity;
	}

	MainActivity getActivity() {
		return this.activity;
	}

}
