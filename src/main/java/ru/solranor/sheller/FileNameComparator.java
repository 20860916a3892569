/*
 * Orders File objects by name, ignoring case, by comparing lowercased names; e.g. "A.sh" sorts
 * before "b.sh".
 */
package ru.solranor.sheller;

import java.io.File;
import java.util.Comparator;

public class FileNameComparator implements Comparator {

    private final FileChooser chooser;

    public FileNameComparator(FileChooser chooser) {
        this.chooser = chooser;
    }

    public int compare(Object arg0, Object arg1) {
        String name0 = ((File) arg0).getName();
        String name1 = ((File) arg1).getName();

        return name0.toLowerCase().compareTo(name1.toLowerCase());
    }

}
