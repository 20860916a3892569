/*
 * Writes an uncaught exception as a timestamped text report into the app's external files
 * directory, then passes the exception on to the handler kept in the app's defaultHandler field.
 * The report holds the exception, its stack frames and, when there is one, the direct cause with
 * its frames. Deeper causes in the chain are not written.
 */
package ru.solranor.sheller;

import java.io.File;
import java.io.FileOutputStream;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	
	private final App app;
	
	@Override
	public void uncaughtException(Thread t, Throwable e) {
		File dir = app.getExternalFilesDir(null);
		
		File file = new File(dir, "MPatcher_crash_" + Utils.formatDate(System.currentTimeMillis()) + ".txt");
		
		StackTraceElement[] stackTrace = e.getStackTrace();
		StringBuffer report = new StringBuffer(e.toString() + "\n\n");
		
		report.append("--------- Stack trace ---------\n\n");
		for (int i = 0; i < stackTrace.length; i++)
			report.append("    ").append(stackTrace[i].toString()).append("\n");
		report.append("-------------------------------\n\n");
		
		Throwable ourCause = e.getCause();
		if (ourCause != null) {
			report.append("------------ Cause ------------\n\n");
			report.append("    ").append(ourCause.toString()).append("\n");
			report.append("-------------------------------\n\n");
			
			stackTrace = ourCause.getStackTrace();
			for (int i = 0; i < stackTrace.length; i++)
				report.append("    ").append(stackTrace[i].toString()).append("\n");
		}
		
		// If the file cannot be written, the error is only printed and the handoff below still
		// runs.
		try {
			FileOutputStream writer = new FileOutputStream(file);
			writer.write(report.toString().getBytes());
			writer.close();
		} catch (Exception ee) {
			ee.printStackTrace();
		}
		
		// Delegating last lets the usual crash handling still run after the report is saved.
		app.defaultHandler.uncaughtException(t, e);
	}
	
	public CrashHandler(App app) {
		this.app = app;
	}
}
