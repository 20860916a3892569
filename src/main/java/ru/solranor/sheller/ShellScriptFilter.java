/*
 * Accepts only regular files whose name ends in ".sh"; directories and files with any other name
 * are rejected.
 */
package ru.solranor.sheller;

import java.io.File;
import java.io.FileFilter;

class ShellScriptFilter implements FileFilter {

    private final Settings settings;


    ShellScriptFilter(Settings settings) {
		this.settings = settings;
    }


    public boolean accept(File path) {
	    return path.isFile() && path.getName().endsWith(".sh");
	}

}
