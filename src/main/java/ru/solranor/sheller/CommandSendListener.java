/*
 * Sends the text of a command field to a shell session when the dialog's OK button is pressed.
 */
package ru.solranor.sheller;

import android.content.DialogInterface;
import android.widget.EditText;

class CommandSendListener implements DialogInterface.OnClickListener {

	private final CommandInputListener parent;
	private final ShellSession session;
	private final EditText input;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			// The text is read at click time, encoded as UTF-8 and passed on as raw bytes; no line
			// ending is added here.
			session.writeInput(input.getText().toString().getBytes("UTF-8"));
		} catch (Exception e) {}
	}

	CommandSendListener(CommandInputListener parent, ShellSession session, EditText input) {
		this.parent = parent;
		this.session = session;
		this.input = input;
	}

}
