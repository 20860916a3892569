/*
 * Receives shell output callbacks and shows how the run ended. Output and error text go to the
 * same log view, and progress values reveal and fill a progress panel. setFinished closes the
 * running dialog and copies the log into a monospace result view. It then reports the outcome as
 * the activity's shortcutResult setting directs and stops the shell service if it is still
 * running.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

class ResultDisplay implements ShellOutputListener {
	
	private final Shortcut activity;
	private final LinearLayout progressPanel;
	private final View divider;
	private final ProgressBar progressBar;
	private final TextView percentText;
	private final LogView logView;
	private final AlertDialog dialog;
	private final ShellSession session;
	
	@Override
	public void setProgress(int progress) {
		// Values outside 0 to 100 are ignored, and the first valid value makes the panel and
		// divider visible; 42 sets the bar to 42 and the text to "42%".
		if (progress >= 0 && progress <= 100) {
			if (progressPanel.getVisibility() != View.VISIBLE) {
				progressPanel.setVisibility(View.VISIBLE);
				divider.setVisibility(View.VISIBLE);
			}
			progressBar.setProgress(progress);
			percentText.setText(progress + "%");
		}
	}

	@Override
	public void setElapsedTime(long elapsed) {
	}

	@Override
	public void appendOutput(CharSequence text) {
		logView.append(text);
	}

	@Override
	public void setError(CharSequence text) {
		logView.append(text);
	}

	@Override
	public void setFinished(boolean success) {
		int result = (success) ? R.string.success : R.string.error;
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
		String status = activity.getString(result);
		CharSequence text = logView.getText();
		View results = LayoutInflater.from(activity).inflate(R.layout.result, null);
		TextView textView = (TextView) results.findViewById(R.id.text);
		textView.setTypeface(Utils.loadMonospaceTypeface(activity));
		textView.setText(text);
		// Mode 1 posts a notification and mode 2 a toast, and both finish the activity at once;
		// any other value shows the result in a dialog.
		switch(activity.shortcutResult) {
			case 1:
				activity.showResultNotification(success, status);
				activity.finishActivity();
			break;
			case 2:
				Utils.showThemedToast(activity, (success ? R.string.success : R.string.error));
				activity.finishActivity();
			break;
			default:
				AlertDialog alert = new AlertDialog.Builder(activity)
					.setView(results)
					.setTitle(status)
					.setPositiveButton(R.string.ok, new DismissClickListener(this))
					.create();
				alert.setOnShowListener(new MessageSelectListener(this, alert));
				// Cancelling the dialog, which its OK button also does, finishes the activity
				// through CancelListener.
				alert.setOnCancelListener(new CancelListener(this));
				// The dialog is shown 100 ms later through a Handler bound to the calling thread's
				// looper.
				new Handler().postDelayed(new ShowDialogTask2(this, alert), 100L);
			break;
		}
		if (session.isServiceRunning()) {
			session.stopService();
		}
	}
	
	ResultDisplay(Shortcut activity, LinearLayout progressPanel, View divider, ProgressBar progressBar, TextView percentText, LogView logView, AlertDialog dialog, ShellSession session) {
		this.activity = activity;
		this.progressPanel = progressPanel;
		this.divider = divider;
		this.progressBar = progressBar;
		this.percentText = percentText;
		this.logView = logView;
		this.dialog = dialog;
		this.session = session;
	}
	
	static Shortcut getActivity(ResultDisplay display) {
		return display.activity;
	}

}
