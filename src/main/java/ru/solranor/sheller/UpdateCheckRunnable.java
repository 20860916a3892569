package ru.solranor.sheller;

import android.os.AsyncTask;

class UpdateCheckRunnable implements Runnable {

    private final MainActivity activity;

    private final int mode;

    UpdateCheckRunnable(MainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        ExecuteTask task = new ExecuteTask(activity, activity.userAgent, mode, false);
        task.a(true);
        // Runs on the shared thread pool, so it can overlap other tasks.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // The time is saved when the check starts, not when it ends, so a failed check still
        // counts.
        activity.prefs.edit().putLong("last_check", System.currentTimeMillis()).commit();
    }
}
