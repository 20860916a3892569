/*
 * Deletes each selected script's source file and its matching .prop file from the activity's
 * scripts folder. It then reloads the list, reports success and refreshes the action bar. If a
 * script's paths can't be built, that script is skipped and the others are still deleted.
 */
package ru.solranor.sheller;

import android.content.DialogInterface;

import java.io.File;
import java.util.List;

import unnamed.ScriptProps;

class BatchDeleteClickListener implements DialogInterface.OnClickListener {
	private final MainActivity activity;
	private final List scripts;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		for (Object o : scripts) {
			try {
				ScriptProps script = (ScriptProps) o;
				File srcFile = new File(activity.scriptsDir, script.getValue("src"));
				// The .prop path is the source path cut at its last dot, e.g. /s/boot.sh gives
				// /s/boot.prop; with no dot, substring throws and the script is skipped.
				File propFile = new File(srcFile.getAbsolutePath().substring(0, srcFile.getAbsolutePath().lastIndexOf('.')) + ".prop");
				srcFile.delete();
				propFile.delete();
			} catch (Exception e) { }
		}
		// These run after every script has been tried, whatever each delete returned.
		activity.reloadScripts();
		activity.showMessage(R.string.success);
		activity.updateActionBar();
	}
	
	BatchDeleteClickListener(MainActivity activity, List scripts) {
		this.activity = activity;
		this.scripts = scripts;
	}
}
