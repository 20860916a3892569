/*
 * Destroys the shell's process on its own thread and clears the shared field so later checks see
 * none.
 */
package ru.solranor.sheller;

class ProcessKillerThread extends Thread {

	private final ShellSession shell;

	ProcessKillerThread(ShellSession shell) {
		this.shell = shell;
	}

	@Override
	public void run() {
		if (shell.process != null) {
			shell.process.destroy();
			shell.process = null;
		}
	}

}
