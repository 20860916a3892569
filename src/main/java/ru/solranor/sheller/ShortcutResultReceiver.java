/*
 * Waits for a broadcast carrying a message extra, then unregisters itself, cancels the delayed
 * task and finishes the activity with that message. Broadcasts without the extra are ignored.
 */
package ru.solranor.sheller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ShortcutResultReceiver extends BroadcastReceiver {
	private final CreateShortcut activity;
	private final DelayedBroadcastTask task;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.hasExtra("message")) {
			String msg = intent.getStringExtra("message");
			// Unregistering first stops a later broadcast from reaching this receiver again.
			activity.unregisterReceiver(this);
			// The task is cancelled, with interruption allowed, before the activity finishes.
			task.cancel(true);
			activity.finishWithResult(msg);
		}
	}

	ShortcutResultReceiver(CreateShortcut activity, DelayedBroadcastTask task) {
		this.activity = activity;
		this.task = task;
	}

}
