/*
 * Accepts every regular file whatever its name, and rejects directories and paths that do not
 * exist.
 */
package ru.solranor.sheller;

import java.io.File;
import java.io.FileFilter;

class FileOnlyFilter implements FileFilter {

    private final Settings settings;


    FileOnlyFilter(Settings settings) {
		this.settings = settings;
    }


    public boolean accept(File path) {
	    return path.isFile();
	}

}
