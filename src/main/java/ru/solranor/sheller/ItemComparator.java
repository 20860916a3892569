/*
 * Orders script entries for the list by the activity's sorting field, which is read on every
 * comparison. Modes 0 and 1 sort by name, ascending and descending, ignoring case. Modes 2 and 3
 * sort by the modification time of each entry's source file in the scripts folder, oldest or
 * newest first. Any other mode, or a ConfigException while reading a property, makes the pair
 * compare equal.
 */
package ru.solranor.sheller;

import java.io.File;
import java.util.Comparator;

import unnamed.ConfigException;
import unnamed.ScriptProps;

public class ItemComparator implements Comparator {
    private final MainActivity activity;

    public ItemComparator(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object o1, Object o2) {
        try {
            switch (activity.sorting) {
            case 0:
                String s1 = ((ScriptProps) o1).getString("name");
                String s2 = ((ScriptProps) o2).getString("name");
                return s1.toLowerCase().compareTo(s2.toLowerCase());
            case 1:
                String s3 = ((ScriptProps) o1).getString("name");
                String s4 = ((ScriptProps) o2).getString("name");
                return s4.toLowerCase().compareTo(s3.toLowerCase());
            case 2:
                long l1 = new File(activity.scriptsDir, ((ScriptProps) o1).getString("src")).lastModified();
                long l2 = new File(activity.scriptsDir, ((ScriptProps) o2).getString("src")).lastModified();
                // File.lastModified returns 0 for a missing file, so an entry whose source is gone
                // sorts as the oldest.
                return Long.compare(l1, l2);
            case 3:
                long l3 = new File(activity.scriptsDir, ((ScriptProps) o1).getString("src")).lastModified();
                long l4 = new File(activity.scriptsDir, ((ScriptProps) o2).getString("src")).lastModified();
                return Long.compare(l4, l3);
            }
        } catch (ConfigException e) {
            /* ignore */
        }
        return 0;
    }
}
