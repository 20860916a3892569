/*
 * Shows a prepared result dialog when run. ExecutionListener posts it so the dialog appears after
 * a delay.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;

class ShowDialogRunnable implements Runnable {
			private final ExecutionListener listener;
			
			private final AlertDialog dialog;

			@Override
			public void run() {
				dialog.show();
			}

			ShowDialogRunnable(ExecutionListener listener, AlertDialog dialog) {
				this.listener = listener;
				this.dialog = dialog;
			}
		}
