/*
 * A file filter that accepts regular files whose name begins with ".scripts_".
 */
package ru.solranor.sheller;

import java.io.File;
import java.io.FileFilter;

class ScriptsFileFilter implements FileFilter {
	
	private final MainActivity activity;

	@Override
	public boolean accept(File pathname) {
		// Directories are rejected, and the prefix check is case-sensitive.
		return pathname.isFile() && pathname.getName().startsWith(".scripts_");
	}

	ScriptsFileFilter(MainActivity activity) {
		this.activity = activity;
	}

}
