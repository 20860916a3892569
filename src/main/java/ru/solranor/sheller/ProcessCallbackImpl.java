/*
 * Gathers both output and error text of a script run into one shared OutputBuffer. When a run
 * finishes, it closes the progress dialog and either starts the next script in the list with the
 * same file path and the accumulated output, or, after the last script, shows everything in a
 * result dialog. Each finished callback launches index plus one, which chains the runs.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.List;

class ProcessCallbackImpl implements OutputListener {
	
	private final MainActivity activity;
	private final OutputBuffer output;
	private final AlertDialog dialog;
	private final int index;
	private final List list;
	private final String filePath;

	@Override
	public void onOutput(String text) {
		output.append(text);
	}

	@Override
	public void onError(String text) {
		output.append(text);
	}
	
	@Override
	public void onFinished(boolean success) {
		dialog.cancel();
		// Example: with a list of 3 and index 2, next is 3, so the result dialog is shown instead
		// of another run.
		int next = index + 1;
		if (next < list.size()) {
			try {
				// An exception while starting the next run ends the chain with its error.
				activity.runScript(list, filePath, next, output.get());
			} catch (Exception e) {
				activity.showMessage(activity.getString(R.string.errorf, e.getMessage()));
			}
		} else {
			// The title uses only the final run's success flag; earlier runs' results are not
			// checked here.
			String title = activity.getString(success ? R.string.success : R.string.error);
			String text = output.toString();
			View view = LayoutInflater.from(activity).inflate(R.layout.result, null, false);
			TextView textView = ((TextView)view.findViewById(R.id.text));
			textView.setTypeface(AppUtils.getTypeface(activity));
			textView.setText(text);
			new AlertDialog.Builder(activity)
				.setView(view)
				.setTitle(title)
				.setPositiveButton(R.string.ok, null)
				.setNeutralButton(R.string.copy, new CopyResultListener(this, text))
				.create()
				.show();
			// A notification is added on top of the dialog only when MainActivity reports that
			// notifications are enabled.
			if (activity.notificationsEnabled()) {
				activity.showResultNotification(success, title);
			}
		}
	}

	ProcessCallbackImpl(MainActivity activity, OutputBuffer output, AlertDialog dialog, int index, List list, String filePath) {
		this.activity = activity;
		this.output = output;
		this.dialog = dialog;
		this.index = index;
		this.list = list;
		this.filePath = filePath;
	}

	MainActivity getActivity() {
		return this.activity;
	}

}
