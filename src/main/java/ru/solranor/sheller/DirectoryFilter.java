/*
 * File filter that keeps only readable directories, the folders a chooser can open.
 */
package ru.solranor.sheller;

import java.io.File;
import java.io.FileFilter;

class DirectoryFilter implements FileFilter {

    private final FileChooser chooser;

    DirectoryFilter(FileChooser chooser) {
        this.chooser = chooser;
    }

    @Override
    public boolean accept(File f) {
        return f.isDirectory() && f.canRead();
    }

}
