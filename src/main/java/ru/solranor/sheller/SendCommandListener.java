/*
 * Opens a small dialog with a single-line field for typing a command to send to the running shell
 * session. Confirming hands the field to SendCommandConfirmListener, and cancel just closes the
 * dialog. The activity comes from the owning ProgressDialogShowListener2.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

class SendCommandListener implements View.OnClickListener {
		private final ProgressDialogShowListener2 owner;
		private final ShellSession session;

		@Override
		public void onClick(View p1) {
			// A 10 dp margin is converted to pixels and applied to all four sides of the field.
			int margin = Utils.dpToPx(ProgressDialogShowListener2.getActivity(owner), 10);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(margin, margin, margin, margin);
			final EditText input = new EditText(ProgressDialogShowListener2.getActivity(owner));
			input.setSingleLine(true);
			input.setHint(R.string.send_cmd);
			input.setLayoutParams(lp);
			new AlertDialog.Builder(ProgressDialogShowListener2.getActivity(owner))
			.setTitle(R.string.send_cmd)
			.setView(input)
			.setPositiveButton(R.string.ok,
							new SendCommandConfirmListener(this, session, input)
			)
			.setNegativeButton(R.string.cancel, null)
			.create()
			.show();
		}

		SendCommandListener(ProgressDialogShowListener2 owner, ShellSession session) {
			this.owner = owner;
			this.session = session;
		}
	}
