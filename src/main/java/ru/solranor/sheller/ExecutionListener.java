/*
 * Receives a shell run's callbacks and shows them in the running dialog's views. Progress values
 * reveal and fill a progress bar, and output and error text go to the same log view. When the run
 * finishes, it closes the running dialog, deletes the script file and stops the session's service.
 * It then builds a result dialog that shows the whole log, is titled success or error, and has a
 * button to copy the log.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

class ExecutionListener implements ShellOutputListener {
	private final EditActivity activity;
	private final LinearLayout progressContainer;
	private final View divider;
	private final ProgressBar progressBar;
	private final TextView percentsView;
	private final LogView logView;
	private final AlertDialog dialog;
	private final File scriptFile;
	private final ShellSession session;
	
	@Override
	public void setElapsedTime(long duration) {
	}

	@Override
	public void setProgress(int value) {
		// Values outside 0 to 100 are ignored, so the progress row first appears only when a valid
		// percentage arrives.
		if (value < 0 || value > 100)
			return;
		
		if (progressContainer.getVisibility() != View.VISIBLE) {
			progressContainer.setVisibility(View.VISIBLE);
			divider.setVisibility(View.VISIBLE);
		}

		progressBar.setProgress(value);
		percentsView.setText(value + "%");
	}

	@Override
	public void appendOutput(CharSequence output) {
		logView.append(output);
	}

	@Override
	public void setError(CharSequence error) {
		logView.append(error);
	}

	@Override
	public void setFinished(boolean result) {
		if (dialog != null && dialog.isShowing())
			dialog.cancel();
		
		// The script file is deleted whatever the result.
		scriptFile.delete();
		
		// The log is read after all output has been appended, so both the result dialog and the
		// copy button get the full text.
		CharSequence output = logView.getText();
		
		View message = LayoutInflater.from(activity).inflate(R.layout.result, null);
		TextView text = (TextView) message.findViewById(R.id.text);
		text.setTypeface(Utils.loadMonospaceTypeface(activity));
		text.setText(output);
		
		final AlertDialog resultDialog =
		new AlertDialog.Builder(activity)
		.setView(message)
		.setTitle(result ? R.string.success : R.string.error)
		.setPositiveButton(R.string.ok, null)
		.setNeutralButton(R.string.copy, new CopyOutputListener(this, output))
		.create();
		
		if (session.isServiceRunning())
			session.stopService();
		
		// The result dialog is shown 100 ms later through a Handler bound to the calling thread's
		// looper, not at once.
		new Handler().postDelayed(
		new ShowDialogRunnable(this, resultDialog),
		100);
	}

	ExecutionListener(EditActivity activity, LinearLayout progressContainer, View divider, ProgressBar progressBar, TextView percentsView, LogView logView, AlertDialog dialog, File scriptFile, ShellSession session) {
		this.activity = activity;
		this.progressContainer = progressContainer;
		this.divider = divider;
		this.progressBar = progressBar;
		this.percentsView = percentsView;
		this.logView = logView;
		this.dialog = dialog;
		this.scriptFile = scriptFile;
		this.session = session;
	}

	/**
	 * Static accessor that CopyOutputListener uses to reach the activity.
	 */
	static EditActivity getActivity(ExecutionListener instance) {
		return instance.activity;
	}
}
