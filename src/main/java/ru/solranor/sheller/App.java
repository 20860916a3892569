/*
 * Records the previous default handler before installing CrashHandler, so the handler chain keeps
 * working.
 */
package ru.solranor.sheller;

import android.app.Application;

/**
 * Installs CrashHandler, which hands every exception on to the handler found here.
 */
public class App extends Application {

	Thread.UncaughtExceptionHandler defaultHandler;

	@Override
	public void onCreate() {
		super.onCreate();
		// This must run before the replacement; afterwards the default handler would be
		// CrashHandler itself.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
	}

}
