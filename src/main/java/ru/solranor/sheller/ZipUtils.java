/*
 * Zip helpers for patch archives. zipFiles packs files under stripped path names, and
 * extractScript and extractScriptFromStream unpack top-level .sh and .prop entries into a
 * directory, marking scripts executable. Each method catches every Exception and OutOfMemoryError
 * and reports failure only through its return value: false for zipFiles, null for the extract
 * methods.
 */
package ru.solranor.sheller;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /**
     * Returns true only after every file has been written and the archive finished; a failed run
     * may leave a partly written zip file behind.
     */
    public static boolean zipFiles(File[] files, File zip, int prefixLength) {
        boolean zipped = false;

        try {
            ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip));

            zos.setLevel(ZipOutputStream.DEFLATED);

            // One 4096-byte buffer serves as the size of each buffered reader and as the copy
            // buffer for every entry.
            byte[] buffer = new byte[4096];

            for (int i = 0; i < files.length; i++) {
                File file = files[i];

                // The entry name is the absolute path minus its first prefixLength characters.
                // For example, "/sdcard/x/a.sh" with 10 gives "a.sh". Every file must be a regular
                // file under that prefix.
                ZipEntry ze = new ZipEntry(file.getAbsolutePath().substring(prefixLength));
                zos.putNextEntry(ze);

                FileInputStream fis = new FileInputStream(file);
                BufferedInputStream bis = new BufferedInputStream(fis, buffer.length);

                int size;
                while ((size = bis.read(buffer)) != -1) {
                    zos.write(buffer, 0, size);
                }

                zos.flush();
                zos.closeEntry();

                fis.close();
                bis.close();
            }

            zos.finish();
            zos.close();

            zipped = true;
        } catch (OutOfMemoryError ignored) {
        } catch (Exception ignored) {
        }

        return zipped;
    }

    /**
     * Opens the zip and delegates to extractScriptFromStream, which closes the stream; returns
     * null if the file cannot be opened.
     */
    public static String extractScript(File zip, File outputDir) {
        String script = null;

        try {
            script = extractScriptFromStream(new FileInputStream(zip), outputDir);
        } catch (OutOfMemoryError ignored) {
        } catch (Exception ignored) {
        }

        return script;
    }

    /**
     * Reads entries in order and writes each qualifying one to outputDir, replacing any file of
     * that name. The returned name is the last .sh entry seen, so a.sh followed by b.sh returns
     * "b.sh"; it is null when there is no .sh entry.
     */
    @SuppressWarnings("all")
    public static String extractScriptFromStream(InputStream is, File outputDir) {
        String scriptName = null;

        try {
            BufferedInputStream bis = new BufferedInputStream(is);

            ZipInputStream zis = new ZipInputStream(bis);

            ZipEntry ze;

            byte[] buffer = new byte[4096];
            int size;

            while((ze = zis.getNextEntry()) != null) {
                String name = ze.getName();

                // Only top-level .sh and .prop entries are written into outputDir. Names containing '/'
                // and directories are skipped.
                if (!ze.isDirectory() && (name.indexOf('/') < 0) && (name.endsWith(".sh") || name.endsWith(".prop"))) {
                    File file = new File(outputDir, name);

                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file), buffer.length);

                    // The finally closes the output and sets the execute bit on a .sh file even if
                    // copying fails midway.
                    try {
                        while((size = zis.read(buffer)) != -1) {
                            bos.write(buffer, 0, size);
                        }
                    } finally {
                        bos.close();

                        if (file.exists() && name.endsWith(".sh")) {
                            file.setExecutable(true);
                        }
                    }

                    if (name.endsWith(".sh")) {
                        scriptName = name;
                    }
                }
            }

            // The caller's stream is also closed in the finally below, whether or not extraction
            // succeeded.
            zis.close();
        } catch (OutOfMemoryError ignored) {
            // Any failure returns null, even if some files were already written to outputDir.
            scriptName = null;
        } catch (Exception ignored) {
            scriptName = null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
        }

        return scriptName;
    }

}
