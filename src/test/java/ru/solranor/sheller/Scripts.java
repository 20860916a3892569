/*
 * Shared test helpers: the application, the scripts folder under filesDir, writing a script pair
 * in the JSON form the app reads, starting MainActivity ready to use, and polling the main looper
 * for background work. Scripts must be written before start, since the activity lists the folder
 * during setup.
 */
package ru.solranor.sheller;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helpers: scripts in filesDir/scripts, the main screen started as the host starts it. */
final class Scripts {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static File dir() {
		// mkdirs runs on every call, so tests can write files before the app has created the
		// folder; an existing folder is left as is.
		File dir = new File(app().getFilesDir(), "scripts");
		dir.mkdirs();
		return dir;
	}

	/** Writes <id>.sh and <id>.prop as EditActivity does; returns the .sh file. */
	static File write(String id, String name, String text, boolean root) throws IOException {
		File sh = new File(dir(), id + ".sh");
		write(sh, text);
		sh.setExecutable(true);
		// The JSON is built by joining strings, so a name holding a quote or backslash would give
		// a broken .prop; root is written as a bare true or false.
		write(new File(dir(), id + ".prop"), "{\"name\":\"" + name + "\",\"src\":\"" + id + ".sh\",\"args\":\"\",\"root\":" + root + "}");
		return sh;
	}

	static void write(File file, String text) throws IOException {
		FileWriter w = new FileWriter(file);
		w.write(text);
		w.close();
	}

	/** Grants storage, turns off the first-start prompts, and starts MainActivity. */
	static MainActivity start() {
		shadowOf(app()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
		// commit stores the values at once, so MainActivity reads them in onCreate and neither the
		// battery prompt, the storage dialog nor the update check gets in the way.
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("skip_optimization", true).putBoolean("scoped_storage_dialog", false).putBoolean("auto_update", false).commit();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	static boolean idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
		// 200 rounds with a 50 ms sleep give the ten seconds; false means the condition never held
		// and the caller's assertion fails.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) return true;
			Thread.sleep(50);
		}
		return false;
	}
}
