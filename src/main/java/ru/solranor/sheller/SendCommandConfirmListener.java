/*
 * When the confirm button is pressed, writes the text typed in the input field to the running
 * shell session as UTF-8 bytes.
 */
package ru.solranor.sheller;

import android.content.DialogInterface;
import android.widget.EditText;

class SendCommandConfirmListener implements DialogInterface.OnClickListener {
			private final SendCommandListener parent;
			private final ShellSession session;
			private final EditText input;

			@Override
			public void onClick(DialogInterface p1, int p2) {
				// Exceptions from encoding or writing are caught and ignored, and the dialog
				// closes either way.
				try {
					session.writeInput(
					input.getText().toString().getBytes("UTF-8")
					);
				} catch (Exception e) {}
			}

			SendCommandConfirmListener(SendCommandListener parent, ShellSession session, EditText input) {
				this.parent = parent;
				this.session = session;
				this.input = input;
			}
		}
