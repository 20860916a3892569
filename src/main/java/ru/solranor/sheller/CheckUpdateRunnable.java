/*
 * Starts a silent update check on the thread pool and records when that check was started.
 */
package ru.solranor.sheller;

import android.os.AsyncTask;

class CheckUpdateRunnable implements Runnable {
	
	private final MainActivity activity;
	private final int versionCode;

	@Override
	public void run() {
		UpdateChecker task = new UpdateChecker(activity, activity.userAgent, versionCode, false);
        task.setSilent(true);
        // executeOnExecutor returns at once, so the timestamp below marks when the check was
        // launched, not when it finished.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        
        // commit writes synchronously, so "last_check" is on disk before run returns.
        activity.prefs.edit().putLong("last_check", System.currentTimeMillis()).commit();
	}

	CheckUpdateRunnable(MainActivity activity, int versionCode) {
		this.activity = activity;
		this.versionCode = versionCode;
	}
	
}
