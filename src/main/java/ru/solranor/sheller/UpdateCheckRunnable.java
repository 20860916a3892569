/*
 * Runs a silent update check by sending an ExecuteTask with the activity's user agent and the
 * given version code to AsyncTask's thread pool.
 */
package ru.solranor.sheller;

import android.os.AsyncTask;

class UpdateCheckRunnable implements Runnable {

    private final MainActivity activity;

    private final int versionCode;

    UpdateCheckRunnable(MainActivity activity, int versionCode) {
        this.activity = activity;
        this.versionCode = versionCode;
    }

    @Override
    public void run() {
        ExecuteTask task = new ExecuteTask(activity, activity.userAgent, versionCode, false);
        task.setSilent(true);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // The timestamp is saved synchronously once the task is queued, not when the check
        // finishes.
        activity.prefs.edit().putLong("last_check", System.currentTimeMillis()).commit();
    }
}
