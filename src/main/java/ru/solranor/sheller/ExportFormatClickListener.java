/*
 * Turns the position picked in the export-format dialog into one output file, where the same index
 * selects both the extension and the kind of export. Positions 0 and 1 zip the script together
 * with its .prop companion, position 2 copies the script alone, and each outcome is shown through
 * the activity reached via the owning item listener.
 */
package ru.solranor.sheller;

import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Writes the chosen export of one script into MPatcher on external storage. Here exts holds the
 * extensions.
 */
class ExportFormatClickListener implements DialogInterface.OnClickListener {

	private final ItemActionClickListener parent;

	private final String name;

	private final File script;

	private final String[] exts;

	ExportFormatClickListener(ItemActionClickListener parent, File script, String name, String[] exts) {
		this.parent = parent;
		this.script = script;
		this.name = name;
		this.exts = exts;
	}

	@Override
	public void onClick(DialogInterface p1, int which) {
		// mkdir creates only the final directory level under external storage.
		File dir = new File(Environment.getExternalStorageDirectory(), "MPatcher");
		if (!dir.exists()) {
			dir.mkdir();
		}
		// Each script has a companion ".prop" file with the same base name
		File prop = new File(script.getAbsolutePath().substring(0, script.getAbsolutePath().lastIndexOf('.')) + ".prop");
		// The cleaned display name and exts[which] form the file name, which uniqueFileName
		// resolves against this directory.
		String fileName = FileUtils.uniqueFileName(dir.getAbsolutePath(), FileUtils.cleanFileName(name), exts[which], 0);
		File dest = new File(dir, fileName);
		switch (which) {
			case 0:
			case 1: {
				if (ZipUtils.zipFiles(new File[] {script, prop}, dest)) {
					parent.getHolder().getAdapter().getActivity().showMessage(R.string.success);
				} else {
					parent.getHolder().getAdapter().getActivity().showMessage(R.string.error);
				}
				break;
			}
			case 2: {
				try {
					// Opening a missing script throws FileNotFoundException, which lands in the
					// catch below and shows the error message.
					if (FileUtils.copyStream(new FileInputStream(script), new FileOutputStream(dest))) {
						parent.getHolder().getAdapter().getActivity().showMessage(R.string.success);
					} else {
						parent.getHolder().getAdapter().getActivity().showMessage(R.string.error);
					}
				} catch (Exception ex) {
					parent.getHolder().getAdapter().getActivity().showMessage(R.string.error);
				}
				break;
			}
		}
	}

}
