package ru.solranor.sheller;

import android.app.AlertDialog;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

/**
 * Receives shell output events for one item in a chain and updates the progress dialog. The
 * progress row appears on the first valid percentage. Output and errors are appended to the same
 * log. When an item finishes, the handler closes its dialog and either starts the next item with
 * the log so far or ends the chain. Ending the chain builds a result dialog, stops the background
 * service, optionally notifies and refreshes the list. The dialog is then shown 100 ms later.
 */
class TaskProgressHandler implements ShellOutputListener {

	private final MainActivity activity;
	private final LinearLayout container;
	private final View divider;
	private final ProgressBar progressBar;
	private final TextView percentText;
	private final LogView log;
	private final AlertDialog dialog;
	private final int index;
	private final List items;
	private final String path;

	TaskProgressHandler(MainActivity activity,
						LinearLayout container,
						View divider,
						ProgressBar progressBar,
						TextView percentText,
						LogView log,
						AlertDialog dialog,
						int index,
						List items,
						String path) {
		this.activity = activity;
		this.container = container;
		this.divider = divider;
		this.progressBar = progressBar;
		this.percentText = percentText;
		this.log = log;
		this.dialog = dialog;
		this.index = index;
		this.items = items;
		this.path = path;
	}

	@Override
	public void setProgress(int percent) {
		// Values outside 0..100 are ignored, so a -1 from the process leaves the bar unchanged and
		// the row hidden.
		if (percent < 0 || percent > 100) return;
		// The container and divider stay hidden until the first valid percentage arrives.
		if (container.getVisibility() != View.VISIBLE) {
			container.setVisibility(View.VISIBLE);
			divider.setVisibility(View.VISIBLE);
		}
		progressBar.setProgress(percent);
		percentText.setText(percent + "%");
	}

	@Override
	public void setElapsedTime(long seconds) {
	}

	@Override
	public void appendOutput(CharSequence text) {
		log.append(text);
	}

	@Override
	public void setError(CharSequence text) {
		// Errors go into the same log as normal output, so they appear interleaved in arrival
		// order.
		log.append(text);
	}

	@Override
	public void setFinished(boolean success) {
		// This item's dialog is closed before the next item opens its own.
		if (dialog != null && dialog.isShowing()) dialog.cancel();
		// run the next item, carrying over the log, or show the final result
		if (index + 1 < items.size()) {
			try {
				// The next item gets the log built up so far; an exception while starting it ends
				// the chain with its error.
				activity.executeScript(items, path, index + 1, log.get());
			}
			catch (Exception e) {
				// On a failed start the service is stopped only if it is running, and the error
				// replaces the result dialog.
				if (activity.shellSession.isServiceRunning()) activity.shellSession.stopService();
				activity.showMessage(activity.getString(R.string.errorf, e.getMessage()));
			}
		}
		else {
			// The title comes from the last item's success flag only.
			String title = activity.getString(success ? R.string.success : R.string.error);
			CharSequence message = log.getText();
			LayoutInflater inflater = LayoutInflater.from(activity);
			View dialogView = inflater.inflate(R.layout.result, null);
			TextView textView = (TextView) dialogView.findViewById(R.id.text);
			// A monospace typeface keeps column-aligned shell output lined up.
			textView.setTypeface(Utils.loadMonospaceTypeface(activity));
			textView.setText(message);
			AlertDialog resultDialog = new AlertDialog.Builder(activity)
				.setView(dialogView)
				.setTitle(title)
				.setPositiveButton(R.string.ok, null)
				.setNeutralButton(R.string.copy, new CopyResultListener(this, message))
				.create();
			// The service is stopped before the result appears, only when it is still running.
			if (activity.shellSession.isServiceRunning()) activity.shellSession.stopService();
			if (activity.shouldNotify()) activity.notifyFinished(success, title);
			activity.refreshList();
			// new Handler() binds to the calling thread's Looper, so setFinished must run on a
			// thread that has one. The result dialog is then shown 100 ms later.
			new Handler().postDelayed(new ShowDialogRunnable2(this, resultDialog), 100);
		}
	}

	static MainActivity getActivity(TaskProgressHandler object) {
		return object.activity;
	}
}
