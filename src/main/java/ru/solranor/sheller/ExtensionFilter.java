/*
 * File filter that keeps readable non-directories whose lowercased name ends with the chooser's
 * selectedPath suffix, or all of them when selectedPath is null.
 */
package ru.solranor.sheller;

import java.io.File;
import java.io.FileFilter;

class ExtensionFilter implements FileFilter {

    private final FileChooser chooser;

    ExtensionFilter(FileChooser chooser) {
        this.chooser = chooser;
    }

    @Override
    public boolean accept(File f) {
        return !f.isDirectory() && f.canRead() && (chooser.selectedPath == null || f.getName().toLowerCase().endsWith(chooser.selectedPath));
    }

}
