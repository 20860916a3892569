/*
 * Clears the activity's pending-exit flag when run.
 */
package ru.solranor.sheller;

class ResetFlagRunnable implements Runnable {
	
	private final MainActivity activity;

	@Override
	public void run() {
		activity.exitPending = false;
	}

	ResetFlagRunnable(MainActivity activity) {
		this.activity = activity;
	}
	
}
