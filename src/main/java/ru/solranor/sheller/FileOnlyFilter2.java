/*
 * File filter that accepts regular files and rejects directories and anything else that is not a
 * file.
 */
package ru.solranor.sheller;

import java.io.File;
import java.io.FileFilter;

class FileOnlyFilter2 implements FileFilter {
	private final EditActivity editor;
	FileOnlyFilter2(EditActivity editor) { this.editor = editor; }
	public boolean accept(File file) {
		return file.isFile();
	}
}
