/*
 * Shows a dialog with a single-line command field and sends its text to the shell session when OK
 * is pressed. Each click builds the field and dialog afresh, taking the context from the host's
 * shortcut. The field goes to a CommandSendListener, which reads it only when OK is tapped.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

class CommandInputListener implements View.OnClickListener {

	private final ShortcutDialogShowListener host;
	private final ShellSession session;

	@Override
	public void onClick(View v) {
		// Ten density-independent pixels, converted to pixels, used as the field's margin on every
		// side.
		int margin = Utils.dpToPx(ShortcutDialogShowListener.getShortcut(host), 10);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(margin, margin, margin, margin);
		EditText cmdInput = new EditText(ShortcutDialogShowListener.getShortcut(host));
		cmdInput.setSingleLine(true);
		cmdInput.setHint(R.string.send_cmd);
		cmdInput.setLayoutParams(params);
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ShortcutDialogShowListener.getShortcut(host))
			.setTitle(R.string.send_cmd)
			.setView(cmdInput)
			.setPositiveButton(R.string.ok, new CommandSendListener(this, session, cmdInput))
			.setNegativeButton(R.string.cancel, null);
		dialogBuilder.create().show();
	}

	CommandInputListener(ShortcutDialogShowListener host, ShellSession session) {
		this.host = host;
		this.session = session;
	}

}
