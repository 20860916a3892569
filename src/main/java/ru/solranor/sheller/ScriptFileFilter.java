/*
 * Accepts only regular files whose name begins with ".scripts_"; directories and other names are
 * rejected.
 */
package ru.solranor.sheller;

import java.io.File;
import java.io.FileFilter;

class ScriptFileFilter implements FileFilter {

    private final Settings settings;

    ScriptFileFilter(Settings settings) {
        this.settings = settings;
    }

    @Override
    public boolean accept(File path) {
        return path.isFile() && path.getName().startsWith(".scripts_");
    }

}
