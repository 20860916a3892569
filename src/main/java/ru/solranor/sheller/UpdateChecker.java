/*
 * Checks for a newer app version over HTTP in the background and reports on the UI thread.
 * doInBackground fetches the version info from the main or mirror address held in preferences.
 * onPostExecute parses it and shows a download dialog when its version code exceeds the current
 * one. That dialog's translate button leads through the listener classes back to translate.
 */
package ru.solranor.sheller;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.ConfigException;
import unnamed.ScriptProps;
import unnamed.Translator;

public class UpdateChecker extends AsyncTask<Void, Void, String> {

	/**
	 * Read directly by the dialog and translation listeners to start activities and show toasts.
	 */
	Activity activity;
	private String userAgent;
	private int currentVersionCode;
	private boolean useMirror;
	private final String sourceLang = "auto";
	/**
	 * When set, the up-to-date and failure toasts are suppressed, but a found update is still
	 * shown.
	 */
	private boolean silent = false;

	public UpdateChecker(Activity context, String ua, int code, boolean mirror) {
		activity = context;
		userAgent = ua;
		currentVersionCode = code;
		useMirror = mirror;
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	@Override
	protected String doInBackground(Void... voids) {
		HttpURLConnection urlConnection = null;
		BufferedReader reader = null;
		String json = null;
		try {
			URL url;
			if (useMirror) {
				// The current time in milliseconds is appended so each request has a distinct
				// address and is not answered from a cache.
				url = new URL(PreferenceManager.getDefaultSharedPreferences(activity).getString("update_mirror_url", "https://mirror.example/mpatcher/") + "?act=json&_=" + System.currentTimeMillis());
			} else {
				url = new URL(PreferenceManager.getDefaultSharedPreferences(activity).getString("update_url", "https://updates.example/mpatcher/") + "?act=json&_=" + System.currentTimeMillis());
			}
			urlConnection = (HttpURLConnection)url.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setRequestProperty("User-Agent", userAgent+" #MPatcher_Updater");
			// Connecting is limited to 5 seconds; any failure here or while reading is caught
			// below and leaves json null.
			urlConnection.setConnectTimeout(5000);
			urlConnection.connect();
			InputStream inputStream = urlConnection.getInputStream();
			StringBuffer buffer = new StringBuffer();
			if (inputStream != null) {
				reader = new BufferedReader(new InputStreamReader(inputStream));
				String line;
				while ((line = reader.readLine()) != null) {
					buffer.append(line + "\n");
				}
				// An empty body also yields null, which onPostExecute reports as a check error.
				if (buffer.length() != 0) {
					json = buffer.toString();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
			if (reader != null) {
				try {
					reader.close();
				} catch(IOException e) {
					e.printStackTrace();
				}
			}
		}
		return json;
	}

	@Override
	protected void onPostExecute(String json) {
		try {
			if (json != null) {
				ScriptProps versionInfo = new ScriptProps(json);
				int versionCode = versionInfo.getInt("versionCode");
				// Only a strictly higher version code counts as an update; an equal one is treated
				// as the latest.
				if (versionCode > currentVersionCode) {
					String versionName = versionInfo.getString("versionName")+" ("+versionCode+")";
					String date = versionInfo.getString("date");
					String fileSize = versionInfo.getString("fsize");
					String changes = versionInfo.getString("changes");
					String downloadUrl = versionInfo.getString("url");
					AlertDialog dialog = new AlertDialog.Builder(activity)
						.setMessage(activity.getString(R.string.new_version_found, versionName, date, fileSize, changes))
						.setPositiveButton(R.string.download, new DownloadClickListener(this, downloadUrl))
						.setNegativeButton(R.string.cancel, null)
						.setNeutralButton(R.string.translate, null).create();
					// The listener needs the created dialog to reach its message view and neutral
					// button after it is shown.
					dialog.setOnShowListener(new TranslateDialogListener(this, dialog, changes, versionCode, date, fileSize));
					dialog.show();
				} else if (!silent) {
					Utils.showThemedToast(activity, R.string.use_latest);
				}
			} else if(!silent) {
				Utils.showThemedToast(activity, R.string.error_checking);
			}
		} catch (ConfigException e) {
			e.printStackTrace();
			// Unparsable answer: try the mirror once
			if (!useMirror) {
				// The retry copies the silent flag and runs on the thread pool; because it has
				// useMirror set, a second parse failure shows the error instead of retrying.
				UpdateChecker mirror = new UpdateChecker(activity, userAgent, currentVersionCode, true);
				mirror.setSilent(silent);
				mirror.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else if (!silent) {
				Utils.showThemedToast(activity, R.string.error_checking);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (!silent) {
				// Any other exception shows a toast with its text formatted into the errorf
				// string.
				Utils.showThemedToast(activity, activity.getString(R.string.errorf, e.toString()));
			}
		}
	}

	void translate(String text, String targetLang, TextView view, int versionCode, String date, String fileSize) {
		if (text == null) {
			Utils.showThemedToast(activity, activity.getString(R.string.errorf, "text is null"));
		} else {
			// The user cannot dismiss this wait dialog; TranslationResultHandler cancels it on a
			// result or an error.
			AlertDialog dialog = new AlertDialog.Builder(activity)
				.setMessage(R.string.wait)
				.setCancelable(false).create();
			dialog.show();
			// The source language is "auto", and the request uses the same user agent as the
			// update check.
			Translator translator = new Translator(activity, sourceLang, targetLang, text);
			translator.setUserAgent(userAgent);
			translator.setListener(new TranslationResultHandler(this, dialog, view, versionCode, date, fileSize));
			translator.execute();
		}
	}


}
