/*
 * Runs a saved script from a shortcut intent that carries a "script" extra, inside a transparent
 * themed activity. It reads the script's properties from the app's scripts folder and builds a
 * command from the root or shell prefix preference, the script path and the script's own
 * arguments. It then starts a ShellSession while a non-cancelable wait dialog shows the log and
 * progress. If the extra is missing, the activity finishes; if reading the script fails, it shows
 * an error toast and then finishes.
 */
package ru.solranor.sheller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ScriptProps;

public class Shortcut extends Activity {
	
	int shortcutResult = 0;
	private File scriptsDir;
	private SharedPreferences prefs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Preferences are loaded and the theme is set before super.onCreate, so the theme applies
		// to the window.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		applyTheme();
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		
		if(intent != null && intent.hasExtra("script")) {
			shortcutResult = Integer.parseInt(prefs.getString("shortcut_result", "0"));
			String script = intent.getStringExtra("script");
			scriptsDir = new File(getFilesDir(), "scripts");
			try {
				final ScriptProps props = new ScriptProps(Utils.readFile(new File(scriptsDir, script)));
				executeScript(props);
			} catch(Exception e) {
				Utils.showThemedToast(this, R.string.error);
				finishActivity();
			}
		} else {
			finishActivity();
		}
	}
	
	private void executeScript(final ScriptProps props) {
		boolean root = props.getBoolean("root");
		String src = 
		scriptsDir.getAbsolutePath() + "/" + 
		props.getString("src");
		String cmd = 
		root ?	prefs.getString("root_cmdn", "su -c") :
				prefs.getString("shell_cmdn", "sh");
		int theme = Integer.parseInt(prefs.getString("app_theme", "1"));
		List<String> args = new ArrayList<String>();
		// split on whitespace that is not inside quotes
		for (String arg : cmd.split("\\s+(?=(?:[^\"']*[\"'][^\"']*[\"'])*[^\"']*$)"))
			args.add(arg);
		// The arguments run in order: prefix words, the absolute script path, then the script's
		// arguments. For example, prefix "su -c", src "a.sh" and args "x 'y z'" give su, -c, the
		// scripts folder path plus /a.sh, x and 'y z', with the quotes kept.
		args.add(src);
		for(String arg : props.getString("args").split("\\s+(?=(?:[^\"']*[\"'][^\"']*[\"'])*[^\"']*$)"))
			args.add(arg);
		final ShellSession session = new ShellSession(this, prefs.getBoolean("ongoing_notification", true));
		session.setTitle(props.getString("name"));
		session.setRedirectErrors(prefs.getBoolean("detailed_log", false));
		View run = getLayoutInflater().inflate(R.layout.run, null);
		final LogView output = (LogView) run.findViewById(R.id.content);
		final LinearLayout blockProgress = (LinearLayout) run.findViewById(R.id.progress);
		final ProgressBar progressBar = (ProgressBar) run.findViewById(R.id.progressBar);
		final TextView textPercent = (TextView) run.findViewById(R.id.percents);
		final View divider = run.findViewById(R.id.divider);
		progressBar.setMax(100);
		// Both buttons get null handlers here. ShortcutDialogShowListener receives the dialog and
		// the session when the dialog is shown.
		final AlertDialog logDialog = new AlertDialog.Builder(this)
		.setView(run)
		.setIcon(theme > 0 ? R.drawable.ic_settings_white : R.drawable.ic_settings)
		.setTitle(R.string.wait)
		.setCancelable(false)
		.setPositiveButton(R.string.cancel, null)
		.setNeutralButton(R.string.send_cmd, null)
		.create();
		
		logDialog.setOnShowListener(
			new ShortcutDialogShowListener(this, logDialog, session)
		);
		
		session.setSendExit(root);
		session.setInteractive(prefs.getBoolean("send_exit", false));
		session.setListener(
			new ResultDisplay(
				this,
				blockProgress,
				divider,
				progressBar,
				textPercent,
				output,
				logDialog,
				session
			)
		);
		// Empty strings from splitting, such as those from leading whitespace or an empty args
		// value, are dropped before execution.
		List<String> nonEmptyArgs = Utils.removeEmptyStrings(args);
		session.execute(nonEmptyArgs.toArray(new String[nonEmptyArgs.size()]));
		
		logDialog.show();
	}
	
	/**
	 * On API 21 and later this also removes the task, so the shortcut leaves no entry in recents.
	 */
	final void finishActivity() {
		if(Build.VERSION.SDK_INT >= 21)
			finishAndRemoveTask();
		else
			finish();
	}
	
	/**
	 * Uses notification id 2. The channel id is shortcut_success or shortcut_error, set just
	 * before createChannel, and the LED is red only on failure.
	 */
	final void showResultNotification(boolean result, String script) {
		NotificationHelper notification = new NotificationHelper(this);
		
		notification.setNotificationId(2);
		notification.setChannelId("shortcut_finished");
		notification.setLedRed(!result);
		notification.setSilent(false);
		notification.setChannelId("shortcut_" + (result ? "success" : "error"));
		notification.createChannel(getText(result ? R.string.success : R.string.error), script);
		notification.show(getString(R.string.app_name), script);
	}
	
	/**
	 * Theme 0 picks the light transparent style, 2 the black one, and any other value the dark
	 * one. On API 26 and later, the light navigation-bar flag is set only for theme 0.
	 */
	private void applyTheme() {
		int theme = Integer.parseInt(prefs.getString("app_theme", "1"));
		switch(theme) {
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
		if(Build.VERSION.SDK_INT >= 26) {
			View decorView = getWindow().getDecorView();
			int uiFlags = decorView.getSystemUiVisibility();
			decorView.setSystemUiVisibility(theme == 0 ? (uiFlags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR) : (uiFlags & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR));
		}
	}
}
