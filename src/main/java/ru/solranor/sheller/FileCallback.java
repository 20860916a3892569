/*
 * Lets implementers handle only onSelect and onCancel.
 */
package ru.solranor.sheller;

import android.net.Uri;

import java.io.File;

/**
 * A FilesSelectedCallback that wants a single Uri: the first chosen file is passed on.
 */
public interface FileCallback extends FilesSelectedCallback {

	@Override
	public default void onFilesSelected(File[] files) {
		// An empty array throws here, so callers must pass at least one file.
		onSelect(Uri.fromFile(files[0]));
	}

	public void onSelect(Uri uri);

	public void onCancel();

}
