/*
 * Dialog click handler that types the stored text into the console's session, whichever button was
 * pressed.
 */
package ru.solranor.sheller;

import android.content.DialogInterface;

class TextCopyListener implements DialogInterface.OnClickListener {

	private final ShellConsole console;
	private final CharSequence text;

	TextCopyListener(ShellConsole console, CharSequence text) {
		this.console = console;
		this.text = text;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The text is converted to a String only at click time.
		ShellConsole.getSession(console).sendText(text.toString());
	}
}
