/*
 * Accepts only regular files whose name starts with ".scripts_"; directories and files with any
 * other name are rejected.
 */
package ru.solranor.sheller;

import java.io.File;
import java.io.FileFilter;

class ScriptsFileFilter2 implements FileFilter {

	private final Settings settings;


	ScriptsFileFilter2(Settings settings) {
		this.settings = settings;
    }


    public boolean accept(File path) {
	    return path.isFile() && path.getName().startsWith(".scripts_");
	}

}
