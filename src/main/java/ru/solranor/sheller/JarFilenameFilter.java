/*
 * A filename filter that accepts names ending in ".jar" in any letter case.
 */
package ru.solranor.sheller;

import java.io.File;
import java.io.FilenameFilter;

class JarFilenameFilter implements FilenameFilter {
	
	private final MainActivity activity;

	@Override
	public boolean accept(File dir, String name) {
		// Only the name is checked, so a directory called "x.jar" also passes.
		return name.toLowerCase().endsWith(".jar");
	}

	JarFilenameFilter(MainActivity activity) {
		this.activity = activity;
	}
	
}
