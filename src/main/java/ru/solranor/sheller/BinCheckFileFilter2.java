/*
 * Accepts only regular files whose name starts with the ".bin_check_" prefix; directories and
 * files with any other name are rejected.
 */
package ru.solranor.sheller;

import java.io.File;
import java.io.FileFilter;

class BinCheckFileFilter2 implements FileFilter {

	private final Settings settings;


	BinCheckFileFilter2(Settings settings) {
		this.settings = settings;
    }


    public boolean accept(File path) {
	    return path.isFile() && path.getName().startsWith(".bin_check_");
	}

}
