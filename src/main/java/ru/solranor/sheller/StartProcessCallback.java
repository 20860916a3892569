package ru.solranor.sheller;

import java.io.File;
import java.util.List;

/**
 * Starts a run of the given items against the first selected file's path. It saves the config,
 * creates a new shell session using the "ongoing_notification" preference (true if unset), then
 * runs from index 0 with no prior log. Any exception, including one from an empty selection, is
 * shown as error text.
 */
class StartProcessCallback implements FilesSelectedCallback {

	private final MainActivity activity;
	private final List items;

	StartProcessCallback(MainActivity activity, List items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public void onFilesSelected(File[] files) {
		try {
			File file = files[0];
			activity.saveConfig(items);
			activity.session = new ShellSession(activity, activity.prefs.getBoolean("ongoing_notification", true));
			activity.runTask(items, file.getAbsolutePath(), 0, null);
		}
		catch (Exception e) {
			activity.showText(activity.getString(R.string.errorf, e.getMessage()));
		}
	}
}
