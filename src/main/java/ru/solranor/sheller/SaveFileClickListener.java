/*
 * Imports a file chosen in a dialog. Patch archives are extracted into the scripts directory, and
 * any other file is read as text and saved under its name without the extension. The list is
 * refreshed afterwards.
 */
package ru.solranor.sheller;

import android.content.DialogInterface;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;

class SaveFileClickListener implements DialogInterface.OnClickListener {
	
	private final MainActivity activity;
	private final ParcelFileDescriptor descriptor;
	private final String fileName;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The suffix check is case-sensitive.
		if (fileName.endsWith(".mpatch") || fileName.endsWith(".mpatch.zip")) {
            // A null result from extraction counts as failure.
            if (ZipUtils.extractScriptFromStream(new FileInputStream(descriptor.getFileDescriptor()), activity.scriptsDir) != null) {
                activity.showToast(R.string.success);
            } else {
                activity.showToast(R.string.error);
            }
        } else {
            String content = Utils.readDescriptor(descriptor);
            try {
                // Only the last extension is removed: "fix.sh" gives "fix" and "a.b.sh" gives
                // "a.b". A name that starts with its only dot, such as ".profile", has extPos 0
                // and is kept whole.
                int extPos = fileName.lastIndexOf('.');
                activity.saveToFile(extPos > 0 ? fileName.substring(0, extPos) : fileName, content);
                activity.showToast(R.string.saved);
            } catch (Exception e) {
                activity.showToast(activity.getString(R.string.errorf, e.getMessage()));
            }
        }
        // Runs on both paths, whether the save worked or not.
        activity.refreshList();
	}

	SaveFileClickListener(MainActivity activity, String fileName, ParcelFileDescriptor descriptor) {
		this.activity = activity;
		this.fileName = fileName;
		this.descriptor = descriptor;
	}
	
}
