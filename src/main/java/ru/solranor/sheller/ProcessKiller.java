/*
 * Destroys the session's current process on a separate thread and clears session.process; if there
 * is no process, it does nothing.
 */
package ru.solranor.sheller;

class ProcessKiller extends Thread {
	
	private final ShellSession session;


	ProcessKiller(ShellSession session) {
		this.session = session;
	}


	public void run(){
		Process process = session.process;
		if (process != null) {
			process.destroy();
			session.process = null;
		}	
	}

}
