/*
 * Lets a caller create a home-screen shortcut that opens Shortcut with the given id in its
 * "script" extra. The caller passes "shortcutId" and "shortcutName" extras. On API 26 and up it
 * asks ShortcutManager to pin the shortcut and waits for the launcher's result broadcast through a
 * ShortcutResultReceiver and a DelayedBroadcastTask. Older releases send the launcher's
 * INSTALL_SHORTCUT broadcast instead. The error, already-pinned and legacy paths close the
 * activity with finishWithResult.
 */
package ru.solranor.sheller;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import java.util.List;

@SuppressWarnings("deprecation")
public class CreateShortcut extends Activity {

	private String shortcutId;
	private String shortcutName;
	/**
	 * Request code of the PendingIntent that the launcher fires once pinning succeeds.
	 */
	private final int requestCode = 1010;
	String shortcutAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate so the chosen theme is set before the window is built.
		applyTheme();
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent.hasExtra("shortcutId") && intent.hasExtra("shortcutName")) {
			shortcutId = intent.getStringExtra("shortcutId");
			shortcutName = intent.getStringExtra("shortcutName");
			// For the id "backup" this gives "ru.solranor.sheller.SHORTCUT.backup". The same
			// string is the shortcut id, the launch intent's action and the receiver's filter
			// action, so all three stay in step.
			shortcutAction = getPackageName() + ".SHORTCUT." + shortcutId;
			if (Build.VERSION.SDK_INT >= 26) {
				requestPinnedShortcut();
			} else {
				installLegacyShortcut();
			}
		} else {
			// Without both extras no shortcut is made and the caller gets the error message.
			finishWithResult(getString(R.string.error));
		}
	}

	private void requestPinnedShortcut() {
		ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
		// Covers a missing service and launchers that cannot pin shortcuts.
		if (shortcutManager == null || !shortcutManager.isRequestPinShortcutSupported()) {
			finishWithResult(getString(R.string.error));
			return;
		}
		List<ShortcutInfo> pinnedShortcuts = shortcutManager.getPinnedShortcuts();
		boolean exists = false;
		// The loop stops at the first pinned shortcut whose id equals shortcutAction.
		for (int i = 0; i < pinnedShortcuts.size() && !exists; ++i) {
			if (pinnedShortcuts.get(i).getId().equals(shortcutAction)) {
				exists = true;
			}
		}
		if (exists) {
			finishWithResult(getString(R.string.shortcut_exists));
		} else {
			Intent broadcastIntent = new Intent(shortcutAction);
			broadcastIntent.putExtra("message", getString(R.string.success));
			DelayedBroadcastTask loadTask = new DelayedBroadcastTask(this, 1000);
			loadTask.execute();
			// The receiver gets this activity and the already started task.
			ShortcutResultReceiver receiver = new ShortcutResultReceiver(this, loadTask);
			// The filter action matches broadcastIntent, so the launcher's result broadcast
			// reaches this receiver.
			registerReceiver(receiver, new IntentFilter(shortcutAction));
			Intent shortcutIntent = new Intent(this, Shortcut.class);
			shortcutIntent.setAction(shortcutAction);
			shortcutIntent.putExtra("script", shortcutId);
			ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(this, shortcutAction)
				.setShortLabel(shortcutName)
				.setIcon(Icon.createWithResource(this, R.mipmap.ic_launcher))
				.setIntent(shortcutIntent)
				.build();
			// The launcher sends broadcastIntent, carrying the success "message", only once the
			// shortcut is pinned.
			PendingIntent resultIntent = PendingIntent.getBroadcast(this, requestCode, broadcastIntent, 0);
			shortcutManager.requestPinShortcut(shortcutInfo, resultIntent.getIntentSender());
		}
	}

	private void installLegacyShortcut() {
		try {
			Intent shortcutIntent = new Intent(this, Shortcut.class);
			shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			shortcutIntent.putExtra("script", shortcutId);
			Intent installShortcut = new Intent();
			installShortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
			installShortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
			installShortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, R.mipmap.ic_launcher));
			installShortcut.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
			// Asks the launcher not to add a second copy of the shortcut.
			installShortcut.putExtra("duplicate", false);
			sendBroadcast(installShortcut);
			// Success is reported as soon as the broadcast goes out, because this path gets no
			// confirmation back.
			finishWithResult(getString(R.string.success));
		} catch (Exception ex) {
			finishWithResult(getString(R.string.error));
		}
	}

	/**
	 * A null message yields a result intent without a "result" extra. From API 21 the task is also
	 * removed from recents.
	 */
	final void finishWithResult(String message) {
		Intent result = new Intent();
		if (message != null) {
			result.putExtra("result", message);
		}
		setResult(RESULT_OK, result);
		if (Build.VERSION.SDK_INT >= 21) {
			finishAndRemoveTask();
		} else {
			finish();
		}
	}

	private void applyTheme() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The preference is stored as a string, and "1" is the default. 0 and 2 pick their own
		// styles, and every other value gets the dark style.
		int theme = Integer.parseInt(prefs.getString("app_theme", "1"));
		switch (theme) {
			case 0:
				setTheme(R.style.TransparentTheme);
				break;
			case 2:
				setTheme(R.style.TransparentThemeBlack);
				break;
			default:
				setTheme(R.style.TransparentThemeDark);
				break;
		}
		if (Build.VERSION.SDK_INT >= 26) {
			View view = getWindow().getDecorView();
			int flags = view.getSystemUiVisibility();
			// Only theme 0 asks for dark navigation-bar icons.
			if (theme == 0) {
				flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
			} else {
				flags &= ~ View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
			}
			view.setSystemUiVisibility(flags);
		}
	}

}
