package ru.solranor.sheller;

import android.app.AlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Handles files picked for import. A single ".mpatch" or ".mpatch.zip" file gets a confirmation
 * that may show the archive's description. Any other single file is opened directly. Any other
 * count, including zero, gets one plural confirmation for all of them. Confirmed imports go to
 * ImportConfirmListener or ImportMultiConfirmListener, which reach the activity through
 * getActivity.
 */
class ImportCallback implements FilesSelectedCallback {

	private final MainActivity activity;

	ImportCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFilesSelected(File[] files) {
		if (files.length == 1) {
			File file = files[0];
			// The suffix check is case-sensitive, so "X.MPATCH" is opened as an ordinary file.
			if (file.getName().endsWith(".mpatch") || file.getName().endsWith(".mpatch.zip")) {
				String message = activity.getString(R.string.imprt, file.getName());
				String description = null;
				try {
					// If the file cannot be opened, description stays null and only the plain
					// prompt is shown.
					description = Utils.readZipDescription(new FileInputStream(file));
				}
				catch (FileNotFoundException e) {}
				// Example: description "Adds X" gives "Adds X", a blank line, then the import
				// prompt.
				if (description != null) message = description + "\n\n" + message;
				new AlertDialog.Builder(activity)
					.setMessage(message)
					.setPositiveButton(R.string.yes, new ImportConfirmListener(this, file))
					.setNegativeButton(R.string.no, null)
					.create()
					.show();
			}
			else activity.openFile(file.getAbsolutePath(), false);
		}
		else {
			// The count is passed twice: once to choose the plural form and once as the format
			// argument.
			String message = activity.getResources()
				.getQuantityString(R.plurals.imprt_multi, files.length, files.length);
			new AlertDialog.Builder(activity)
				.setMessage(message)
				.setPositiveButton(R.string.yes, new ImportMultiConfirmListener(this, files))
				.setNegativeButton(R.string.no, null)
				.create()
				.show();
		}
	}

	static MainActivity getActivity(ImportCallback callback) {
		return callback.activity;
	}
}
