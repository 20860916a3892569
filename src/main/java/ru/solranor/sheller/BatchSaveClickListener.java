/*
 * Exports the selected scripts into a fixed folder on external storage, in the format given by the
 * dialog item index, and reports how many of the total succeeded. Items 0 and 1 zip the source
 * together with its .prop file; item 2 copies the source file alone.
 */
package ru.solranor.sheller;

import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

import unnamed.ScriptProps;

class BatchSaveClickListener implements DialogInterface.OnClickListener {
	private final MainActivity activity;
	private final List scripts;
	/**
	 * Per-item name suffixes passed to uniqueFileName; indexed by the dialog's which, so it needs
	 * an entry for each item the dialog offers.
	 */
	private final String[] modes;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		File target = new File(Environment.getExternalStorageDirectory(), "MPatcher");
		// If the folder can't be made, each later write fails inside the try and is left out of
		// cnt.
		if (!target.exists()) target.mkdir();
		int cnt = 0;
		for (Object o : scripts) {
			try {
				ScriptProps script = (ScriptProps) o;
				String name = script.getString("name");
				File srcFile = new File(activity.scriptsDir, script.getString("src"));
				File propFile = new File(srcFile.getAbsolutePath().substring(0, srcFile.getAbsolutePath().lastIndexOf('.')) + ".prop");
				String fileName = Utils.uniqueFileName(target.getAbsolutePath(), Utils.sanitizeFileName(name), modes[which], 0);
				File dstFile = new File(target, fileName);
				switch (which) {
					case 0:
					case 1:
						// Index just past the last slash of the source path, e.g. /d/s/a.sh gives
						// 5, passed to zipFiles as the prefix length.
						int prefixLen = srcFile.getAbsolutePath().lastIndexOf('/') + 1;
						if (ZipUtils.zipFiles(new File[]{srcFile, propFile}, dstFile, prefixLen)) cnt++;
						break;
					case 2:
						if (Utils.copyStream(new FileInputStream(srcFile), new FileOutputStream(dstFile))) cnt++;
						break;
				}
			} catch (Exception e) { }
		}
		// E.g. 3 of 5 exported fills success_multi with 3 and 5; a which above 2 builds a file
		// name but writes nothing, so cnt stays unchanged for that script.
		activity.showMessage(activity.getString(R.string.success_multi, cnt, scripts.size()));
	}

	BatchSaveClickListener(MainActivity activity, List scripts, String[] modes) {
		this.activity = activity;
		this.scripts = scripts;
		this.modes = modes;
	}

}
