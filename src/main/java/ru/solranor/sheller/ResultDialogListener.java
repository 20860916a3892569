/*
 * Collects a shortcut's shell output and errors alike into a LogView and, when the run finishes,
 * shows the result as shortcut.shortcutResult selects: 1 calls showResult, 2 shows a toast, and
 * both close the activity at once; any other value builds an alert dialog. That dialog's message
 * text is made selectable on show, and cancelling it, also via its OK button, closes the activity.
 * Elapsed time is ignored.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

class ResultDialogListener implements OutputListener {
    
    private final Shortcut shortcut;
    private final LogView output;
    private final AlertDialog dialog;
    private final ShellSession session;
    
    ResultDialogListener(Shortcut shortcut, LogView output, AlertDialog dialog, ShellSession session) {
        this.shortcut = shortcut;
        this.output = output;
        this.dialog = dialog;
        this.session = session;
    }
    
	@Override
	public void reportElapsed(long elapsed) { }

	@Override
	public void appendOutput(CharSequence message) {
		output.append(message);
	}

	@Override
	public void reportFinished(final boolean ok) {
		// Cancels the dialog passed in, if it is still showing, before the result appears.
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
		String title = shortcut.getString(ok ? R.string.success : R.string.error);
		CharSequence msg = output.getText();
		View view = LayoutInflater.from(shortcut).inflate(R.layout.result, null);
		TextView tv = (TextView) view.findViewById(R.id.text);
		tv.setTypeface(FileUtils.getTypeface(shortcut));
		tv.setText(msg);
		switch (shortcut.shortcutResult) {
			case 1:
				shortcut.showResult(ok, title);
				shortcut.closeActivity();
				break;
			case 2:
				FileUtils.showToast(shortcut, ok ? R.string.success : R.string.error);
				shortcut.closeActivity();
				break;
			default:
				AlertDialog resultDialog = new AlertDialog.Builder(shortcut)
					.setView(view)
					.setTitle(title)
					.setPositiveButton(R.string.ok, new CancelOnClickListener(this))
					.create();
				resultDialog.setOnShowListener(new SelectableMessageListener2(this, resultDialog));
				resultDialog.setOnCancelListener(new DialogCancelListener(this));
				// The result dialog is shown after a 100 ms delay by ShowDialogRunnable2 rather
				// than at once.
				new Handler().postDelayed(new ShowDialogRunnable2(this, resultDialog), 100);
				break;
		}
		// Stops the session's ongoing state after whichever result path ran.
		if (session.isRunning()) {
			session.stopOngoing();
		}
	}

	@Override
	public void appendError(CharSequence message) {
		output.append(message);
	}
	
	static Shortcut getShortcut(ResultDialogListener listener) {
		return listener.shortcut;
	}
    
}
