package ru.solranor.sheller;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Neutral button of the progress dialog: it opens a prompt for a line of input to the running
 * process. The prompt is a single-line EditText with 10dp margins on every side. OK passes that
 * field to SendCommandConfirmListener2, and cancel just closes the prompt. The progress dialog
 * stays open throughout. getOwner lets the confirm listener reach the activity's shell session.
 */
class SendCommandClickListener implements View.OnClickListener {

	private final ProgressDialogShowListener owner;

	SendCommandClickListener(ProgressDialogShowListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		int margin = Utils.dpToPx(ProgressDialogShowListener.getActivity(owner), 10);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(margin, margin, margin, margin);
		EditText input = new EditText(ProgressDialogShowListener.getActivity(owner));
		input.setSingleLine(true);
		input.setHint(R.string.send_cmd);
		input.setLayoutParams(params);
		new AlertDialog.Builder(ProgressDialogShowListener.getActivity(owner))
			.setTitle(R.string.send_cmd)
			.setView(input)
			.setPositiveButton(R.string.ok, new SendCommandConfirmListener2(this, input))
			.setNegativeButton(R.string.cancel, null)
			.create()
			.show();
	}

	static ProgressDialogShowListener getOwner(SendCommandClickListener object) {
		return object.owner;
	}
}
