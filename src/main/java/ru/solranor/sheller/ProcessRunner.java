/*
 * Runs one shell command for a ShellSession on a worker thread and reports through the handler. It
 * starts the process, then stores the process and its stdin on the session so that kill and
 * writeInput can reach them. Each stdout line is posted as message 1. When output ends, it may
 * send exit to an interactive shell, waits for the exit code, and posts 3 or 4; any exception
 * posts 2. The finally block closes the streams and clears session.process.
 */
package ru.solranor.sheller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

class ProcessRunner implements Runnable {

	private final ShellSession session;
	private final String[] command;
	private final Handler handler;


	ProcessRunner(ShellSession session, String[] command, Handler handler) {
		this.session = session;
		this.command = command;
		this.handler = handler;
	}


	public void run() {
		InputStream stdout = null;
		try {
			ProcessBuilder processBuilder = new ProcessBuilder(command);
			// When true, stderr is merged into stdout, so error text arrives as ordinary output
			// lines.
			processBuilder.redirectErrorStream(session.redirectErrors);
			// Kept here too: a kill clears session.process while this thread still waits on it.
			Process process = processBuilder.start();
			session.process = process;
			session.stdin = new DataOutputStream(process.getOutputStream());
			stdout = process.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(stdout));
			// readLine returns null only when the process closes its output, which ends the loop;
			// each line is sent as its own pooled message.
			while (true) {
				String line = reader.readLine();
				if (line == null) {
					break;
				}
				Bundle bundle = new Bundle();
				Message msg = Message.obtain();
				msg.what = 1;
				bundle.putString("message", line);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
			// "exit" is written only after stdout has ended, and only for sessions that are both
			// interactive and set to send it.
			if (session.sendExit && session.interactive) {
				session.stdin.writeBytes("exit\n");
				session.stdin.flush();
			}
			// waitFor blocks until the process ends; if kill interrupts this thread during the
			// wait, InterruptedException is thrown and reported as message 2.
			process.waitFor();
			int code = process.exitValue();
			// A non-zero exit counts as an error only when stderr is merged or the run was killed
			// (kill interrupts this thread); otherwise the run ends as a success with code 3.
			if (code != 0 && (session.redirectErrors || Thread.interrupted())) {
				Bundle bundle = new Bundle();
				Message msg = Message.obtain();
				msg.what = 4;
				bundle.putString("message", "Exit code: " + code);
				msg.setData(bundle);
				handler.sendMessage(msg);
			} else handler.sendEmptyMessage(3);
		} catch (InterruptedException e) {
			Bundle bundle = new Bundle();
			Message msg = Message.obtain();
			msg.what = 2;
			bundle.putString("message", "InterruptedException: " + e.getMessage());
			msg.setData(bundle);
			handler.sendMessage(msg);
		} catch (java.lang.OutOfMemoryError e){
			Bundle bundle = new Bundle();
			Message msg = Message.obtain();
			msg.what = 2;
			bundle.putString("message", "OutOfMemoryError: " + e.getMessage());
			msg.setData(bundle);
			handler.sendMessage(msg);
		} catch (Exception e){
			Bundle bundle = new Bundle();
			Message msg = Message.obtain();
			msg.what = 2;
			bundle.putString("message", "Exception: " + e.getMessage());
			msg.setData(bundle);
			handler.sendMessage(msg);
		} finally {
			if (stdout != null) {
				try {
					stdout.close();
				} catch (Exception ignored) { }
			}
			// Clearing stdin after closing it makes any later writeInput call do nothing.
			if (session.stdin != null) {
				try {
					session.stdin.close();
					session.stdin = null;
				} catch (Exception ignored) {}
			}
			// Cleared last, so a kill after the run has ended finds no process to destroy.
			session.process = null;
		}
	}

}
