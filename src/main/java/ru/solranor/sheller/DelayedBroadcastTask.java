/*
 * Sleeps on a background thread for the given milliseconds, then sends a broadcast whose action is
 * the shortcut's action string. An interrupted sleep or a failed send is swallowed, so nothing is
 * reported.
 */
package ru.solranor.sheller;

import android.content.Intent;
import android.os.AsyncTask;

class DelayedBroadcastTask extends AsyncTask<Void, Void, Void> {
    private final CreateShortcut shortcut;
    final int delay;

    DelayedBroadcastTask(CreateShortcut shortcut, int delay) {
        this.shortcut = shortcut;
        this.delay = delay;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            Thread.sleep(delay);
            Intent broadcastIntent = new Intent(shortcut.shortcutAction);
            shortcut.sendBroadcast(broadcastIntent);
        } catch (Exception e) {
            /* ignore */
        }
        return null;
    }
}
