/*
 * A file filter that accepts regular files whose name begins with ".bin_check_".
 */
package ru.solranor.sheller;

import java.io.File;
import java.io.FileFilter;

class BinCheckFileFilter implements FileFilter {
	
	private final MainActivity activity;

	@Override
	public boolean accept(File pathname) {
		// Directories are rejected even when their name matches, and the prefix check is
		// case-sensitive.
		return pathname.isFile() && pathname.getName().startsWith(".bin_check_");
	}

	BinCheckFileFilter(MainActivity activity) {
		this.activity = activity;
	}
	
}
