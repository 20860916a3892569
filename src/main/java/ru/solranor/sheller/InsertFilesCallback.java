/*
 * Inserts the absolute paths of the picked files into the editor at the cursor, replacing any
 * selected text.
 */
package ru.solranor.sheller;

import java.io.File;

class InsertFilesCallback implements FilesSelectedCallback {
	private final EditActivity editor;
	InsertFilesCallback(EditActivity editor) { this.editor = editor; }
	@Override
	public void onFilesSelected(File[] files) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < files.length; i++) {
			File f = files[i];
			// Paths are joined with single spaces, so /a and /b become "/a /b"; an empty array
			// gives an empty string, which only removes the selection.
			if (sb.length() > 0) sb.append(" ");
			sb.append(f.getAbsolutePath());
		}
		// Selection ends are clamped to 0, since they are -1 when there is no cursor, and then
		// ordered, because a selection can run backward.
		int start = Math.max(editor.editor.getSelectionStart(), 0);
		int end = Math.max(editor.editor.getSelectionEnd(), 0);
		editor.editor.getText().replace(Math.min(start, end), Math.max(start, end), sb.toString());
		editor.editor.requestFocus();
	}
}
