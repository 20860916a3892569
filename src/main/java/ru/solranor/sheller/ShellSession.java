/*
 * Holds the state of one shell command run and the calls that drive it. execute starts a
 * ProcessRunner thread, and a ShellOutputHandler turns that thread's messages into listener calls.
 * The runner stores the process and its stdin here so that writeInput and kill can reach them. The
 * runner reads the flags and the listener, so set them before calling execute. When runInService
 * is set, a service is started for the run, then updated and stopped through intents.
 */
package ru.solranor.sheller;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import java.io.DataOutputStream;

public class ShellSession {

	/**
	 * ProcessRunner sets and clears this, and ProcessKiller clears it, both from threads other
	 * than the caller's.
	 */
	Process process = null;
	DataOutputStream stdin = null;
    ShellOutputListener listener;
    private Thread thread = null;
    boolean sendExit = false;
	boolean interactive = false;
	boolean redirectErrors = false;
	/**
	 * Set just before the thread starts; the handler subtracts it from the current time to report
	 * elapsed time.
	 */
	long startTime = 0;
	/**
	 * Sent to the service as "ongoing_id", but only in the start intent.
	 */
	private final int ongoingId = 1001;
	private Context context;
	String title;
	private boolean runInService;
	boolean serviceRunning;


	public ShellSession(Context context, boolean runInService) {
		this.context = context;
		this.runInService = runInService;
		serviceRunning = false;
	}


	public void setTitle(String title){
		this.title = title;
	}


	public void setListener(ShellOutputListener listener) {
        this.listener = listener;
    }


	public void setSendExit(boolean sendExit) {
		this.sendExit = sendExit;
	}

	public void setInteractive(boolean interactive) {
		this.interactive = interactive;
	}


	public void setRedirectErrors(boolean redirectErrors) {
		this.redirectErrors = redirectErrors;
	}

	
	public boolean isServiceRunning(){
		return serviceRunning;
	}


	/**
	 * The killer thread destroys the process, and interrupting the runner thread makes a pending
	 * waitFor end with InterruptedException. If the service is running, it is stopped at once.
	 */
	public void kill() {
		Thread killer = new ProcessKiller(this);
		killer.start();
		killer.interrupt();
		if (thread != null) {
            thread.interrupt();
        }
        if(isServiceRunning()) stopService();
	}
	

	/**
	 * Writes the bytes followed by a newline, so each call sends one line of input. If stdin is
	 * null it does nothing, and write errors are dropped.
	 */
	public void writeInput(byte[] input) {
		if (stdin != null) {	
			try {
				for (int i = 0; i < input.length; i++) {
					stdin.write(input[i]);
				}
				stdin.write('\n');
				stdin.flush();
			} catch (Exception e) {}
		}
	}


	public void startService(String title, String message){
        Intent serviceIntent = new Intent(context, OngoingService.class);
        serviceIntent.setAction("ru.solranor.sheller.OngoingService.ACTION_START");
        serviceIntent.putExtra("title", title.trim());
        serviceIntent.putExtra("tag", message);
        serviceIntent.putExtra("ongoing_id", ongoingId);
        // From Android O on, a service started to run in the foreground must be launched with
        // startForegroundService.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
	        context.startForegroundService(serviceIntent);
	    } else {
	    	context.startService(serviceIntent);
	    }
	    serviceRunning = true;
	}
	
	
	public void updateService(String title, String message){
		// Blank messages are ignored, for example an output line made only of spaces, and so are
		// updates once the service has stopped.
		if(message.trim().isEmpty() || !serviceRunning) return;
        Intent serviceIntent = new Intent(context, OngoingService.class);
        serviceIntent.setAction("ru.solranor.sheller.OngoingService.ACTION_UPDATE");
        serviceIntent.putExtra("title", title.trim());
        serviceIntent.putExtra("message", message.trim());
        context.startService(serviceIntent);
	}


	public void stopService(){
        Intent serviceIntent = new Intent(context, OngoingService.class);
        serviceIntent.setAction("ru.solranor.sheller.OngoingService.STOP_SERVICE");
        context.startService(serviceIntent);
	    serviceRunning = false;
	}	


	public void execute(String[] command) {
		// An empty command never starts a process; the listener gets the error and a failed finish
		// straight away.
		if (command.length == 0) {
			listener.setError(context.getString(R.string.empty));
			listener.setFinished(false);
		} else {
			// The service is started before the thread, so updates from the first output lines
			// already find serviceRunning true.
			if(runInService) startService(title, "run_service");
			Handler shellHandler = new ShellOutputHandler(this);
			thread = new Thread(new ProcessRunner(this, command, shellHandler));
			startTime = System.currentTimeMillis();
			thread.start();
		}
	}

}
