package ru.solranor.sheller;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes a crash report to the app's external files folder. It then hands the exception to the
 * previous handler so normal crash handling still happens.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	
	private final App app;
	
	@Override
	public void uncaughtException(Thread t, Throwable e) {
		File dir = app.getExternalFilesDir(null);
		
		File file = new File(dir, "MPatcher_crash_" + Utils.formatDate(System.currentTimeMillis()) + ".txt");
		
		StackTraceElement[] s = e.getStackTrace();
		StringBuffer str = new StringBuffer(e.toString() + "\n\n");
		
		str.append("--------- Stack trace ---------\n\n");
		for (int i = 0; i < s.length; i++)
			str.append("    ").append(s[i].toString()).append("\n");
		str.append("-------------------------------\n\n");
		
		// Only the direct cause is written, not the causes further down the chain.
		Throwable ourCause = e.getCause();
		if (ourCause != null) {
			str.append("------------ Cause ------------\n\n");
			str.append("    ").append(ourCause.toString()).append("\n");
			str.append("-------------------------------\n\n");
			
			s = ourCause.getStackTrace();
			for (int i = 0; i < s.length; i++)
				str.append("    ").append(s[i].toString()).append("\n");
		}
		
		try {
			FileOutputStream writer = new FileOutputStream(file);
			writer.write(str.toString().getBytes());
			writer.close();
		} catch (Exception ee) {
			ee.printStackTrace();
		}
		
		app.defaultHandler.uncaughtException(t, e);
	}
	
	public CrashHandler(App app) {
		this.app = app;
	}
}
