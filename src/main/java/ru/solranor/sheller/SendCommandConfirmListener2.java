package ru.solranor.sheller;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Sends the typed text, encoded as UTF-8, to the shell session's input. No newline is added; the
 * bytes are exactly what was typed. Any failure, such as no session, is silently ignored.
 */
class SendCommandConfirmListener2 implements DialogInterface.OnClickListener {

	private final SendCommandClickListener owner;
	private final EditText input;

	SendCommandConfirmListener2(SendCommandClickListener owner, EditText input) {
		this.owner = owner;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		try {
			ProgressDialogShowListener.getActivity(SendCommandClickListener.getOwner(owner)).shellSession.writeInput(input.getText().toString().getBytes("UTF-8"));
		}
		catch (Exception e) {}
	}
}
