package ru.solranor.sheller;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts only file names ending in ".prop", checked case-sensitively. The directory argument is
 * not consulted.
 */
class PropFileFilter implements FilenameFilter {

	private final MainActivity activity;

	PropFileFilter(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean accept(File dir, String filename) {
		return filename.endsWith(".prop");
	}
}
