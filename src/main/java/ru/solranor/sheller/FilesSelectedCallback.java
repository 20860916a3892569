/*
 * Callback that receives the files a chooser hands back to its caller.
 */
package ru.solranor.sheller;

import java.io.File;

public interface FilesSelectedCallback {
    public void onFilesSelected(File[] resultFiles);
}
