/*
 * Ends a pending shortcut wait when a broadcast arrives that carries a "message" extra.
 */
package ru.solranor.sheller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MessageReceiver extends BroadcastReceiver {

  private final CreateShortcut shortcut;
  private final DelayedBroadcastTask task;

  MessageReceiver(CreateShortcut shortcut, DelayedBroadcastTask task) {
    this.shortcut = shortcut;
    this.task = task;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // Broadcasts without the extra are ignored, and the receiver stays registered.
    if (intent.hasExtra("message")) {
      String message = intent.getStringExtra("message");
      // The receiver is unregistered and the delayed task cancelled before finishing, so neither
      // of them acts again after the result is passed on.
      shortcut.unregisterReceiver(this);
      task.cancel(true);
      shortcut.finishWithResult(message);
    }
  }
}
