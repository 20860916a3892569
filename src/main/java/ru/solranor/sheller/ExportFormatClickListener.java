package ru.solranor.sheller;

import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Writes the chosen export of one script into MPatcher on external storage. Here names holds the
 * extensions, not display names.
 */
class ExportFormatClickListener implements DialogInterface.OnClickListener {

	private final ItemActionClickListener parent;

	private final String name;

	private final File target;

	private final String[] names;

	ExportFormatClickListener(ItemActionClickListener parent, File target, String name, String[] names) {
		this.parent = parent;
		this.target = target;
		this.name = name;
		this.names = names;
	}

	@Override
	public void onClick(DialogInterface p1, int which) {
		// mkdir creates only this last directory level.
		File dir = new File(Environment.getExternalStorageDirectory(), "MPatcher");
		if (!dir.exists()) {
			dir.mkdir();
		}
		// Each script has a companion ".prop" file with the same base name
		File config = new File(new StringBuffer().append(target.getAbsolutePath().substring(0, target.getAbsolutePath().lastIndexOf('.'))).append(".prop").toString());
		// The output name comes from the cleaned display name and the chosen extension.
		String path = FileUtils.uniqueFileName(dir.getAbsolutePath(), FileUtils.cleanFileName(name), names[which], 0);
		File target_ = new File(dir, path);
		// Indexes 0 and 1 both zip the script with its .prop. Index 2 copies the script alone. Any
		// other index writes nothing.
		switch (which) {
			case 0:
			case 1: {
				if (ZipUtils.zipFiles(new File[] {target, config}, target_)) {
					parent.getHolder().getAdapter().getActivity().showMessage(R.string.success);
				} else {
					parent.getHolder().getAdapter().getActivity().showMessage(R.string.error);
				}
				break;
			}
			case 2: {
				try {
					if (FileUtils.copyStream(new FileInputStream(target), new FileOutputStream(target_))) {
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
