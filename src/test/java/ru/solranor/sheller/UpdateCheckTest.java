/*
 * Tests the update check against a local UpdateServer that serves the contents of a temporary
 * release file, stored as both update_url and update_mirror_url before each test. checkNow clicks
 * the check_updates preference on a fresh Settings screen, and the tests then wait for a dialog or
 * a toast. A higher versionCode must bring up the new-version dialog, the same versionCode the
 * use_latest toast, and a dead or unreadable source error_checking, with the mirror asked only
 * when the main answer cannot be read. Automatic checks from MainActivity must show the dialog for
 * a newer release and nothing otherwise; TranslateTest reuses NEWER, url, checkNow and
 * awaitDialog.
 */
package ru.solranor.sheller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stub.UpdateServer;

/** The update check, against the update server's stand-in (stubs/stub/UpdateServer.java). */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

	/**
	 * NEWER carries versionCode 2 and SAME differs only in versionCode 1, for which the check must
	 * toast use_latest.
	 */
	static final String NEWER = "{\"versionCode\":2,\"versionName\":\"2.0\",\"date\":\"2026-01-02\",\"fsize\":\"1.5 MB\",\"changes\":\"Fixes\",\"url\":\"http://127.0.0.1:9/sheller.apk\"}";
	static final String SAME = NEWER.replace("\"versionCode\":2", "\"versionCode\":1");

	File release;
	HttpServer server;
	SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		release = File.createTempFile("release", ".json");
		server = UpdateServer.start(0, release);
		prefs = PreferenceManager.getDefaultSharedPreferences(Scripts.app());
		prefs.edit().putString("update_url", url(server)).putString("update_mirror_url", url(server)).commit();
	}

	@After
	public void tearDown() {
		server.stop(0);
		release.delete();
	}

	static String url(HttpServer server) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/mpatcher/";
	}

	/** The address of a stopped server: nothing answers there. */
	static String deadUrl() throws Exception {
		// Starting a server on port 0 and stopping it at once yields a local port that nothing is
		// listening on right afterwards, so requests to it fail to connect.
		HttpServer dead = UpdateServer.start(0, new File("none"));
		dead.stop(0);
		return url(dead);
	}

	/** Settings → Check now, tapped in the preference list; returns the Settings screen. */
	static Settings checkNow() throws Exception {
		// Toasts are reset first so that awaitToast only sees what this check shows.
		ShadowToast.reset();
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = settings.getListView();
		ListAdapter adapter = list.getAdapter();
		Preference pref = settings.findPreference("check_updates");
		for (int i = 0; i < adapter.getCount(); i++) {
			// Items are compared by identity with the check_updates Preference, and
			// performItemClick takes the list's own click path, as a tap would.
			if (adapter.getItem(i) == pref) list.performItemClick(adapter.getView(i, null, list), i, i);
		}
		return settings;
	}

	static AlertDialog awaitDialog() throws Exception {
		// Waits until a latest alert dialog exists and is showing.
		assertTrue(Scripts.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void awaitToast(int res) throws Exception {
		String text = Scripts.app().getString(res);
		assertTrue(text, Scripts.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast())));
	}

	static String message(AlertDialog dialog) {
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void checkNowShowsNewerReleaseDownloadOpensItsUrlCancelCloses() throws Exception {
		Scripts.write(release, NEWER);
		Settings settings = checkNow();
		// last_check must already be stored when the click returns, before any answer has been
		// awaited.
		assertTrue(prefs.getLong("last_check", 0) > 0);
		AlertDialog dialog = awaitDialog();
		// versionName and versionCode are combined as "2.0 (2)" in the message.
		assertEquals(Scripts.app().getString(R.string.new_version_found, "2.0 (2)", "2026-01-02", "1.5 MB", "Fixes"), message(dialog));
		// The positive button starts ACTION_VIEW on the release url and closes the dialog; in the
		// second round the negative button only closes it.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://127.0.0.1:9/sheller.apk", view.getDataString());
		assertFalse(dialog.isShowing());

		checkNow();
		dialog = awaitDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void checkNowToastsLatestNoAnswerAndAsksMirrorOnceOnUnreadableAnswer() throws Exception {
		Scripts.write(release, SAME);
		checkNow();
		awaitToast(R.string.use_latest);

		// Only the main address is dead, and the mirror still serves SAME; the expected
		// error_checking, rather than use_latest, shows that a failed connection is not retried at
		// the mirror.
		prefs.edit().putString("update_url", deadUrl()).commit();
		checkNow();
		awaitToast(R.string.error_checking);

		// An unreadable answer at the main address: the mirror is asked, and its release shows.
		File mirrorRelease = File.createTempFile("mirror", ".json");
		Scripts.write(mirrorRelease, NEWER);
		HttpServer mirror = UpdateServer.start(0, mirrorRelease);
		// The main server now answers HTML, which cannot be read as a release, while the mirror on
		// its own port serves NEWER.
		Scripts.write(release, "<html>busy</html>");
		prefs.edit().putString("update_url", url(server)).putString("update_mirror_url", url(mirror)).commit();
		checkNow();
		assertTrue(message(awaitDialog()).contains("2.0 (2)"));

		// The mirror's answer unreadable too: error, once.
		Scripts.write(mirrorRelease, "{\"versionCode\":2}");
		checkNow();
		awaitToast(R.string.error_checking);
		mirror.stop(0);
		mirrorRelease.delete();
	}

	/** MainActivity started with auto_update on and last_check 0, so that its silent check runs. */
	static void startWithAutoCheck() {
		// The permissions and preferences are in place before the activity is built, so its
		// startup reads them; the 200 ms idle then lets the check it starts get going.
		shadowOf(Scripts.app()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
		PreferenceManager.getDefaultSharedPreferences(Scripts.app()).edit().putBoolean("skip_optimization", true).putBoolean("scoped_storage_dialog", false)
			.putBoolean("auto_update", true).putInt("update_freq", 1).putLong("last_check", 0).commit();
		Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	@Test
	public void automaticCheckShowsOnlyANewerRelease() throws Exception {
		Scripts.write(release, NEWER);
		startWithAutoCheck();
		assertTrue(message(awaitDialog()).contains("Fixes"));
		// After the reset getLatestAlertDialog returns null, so any dialog seen later must come
		// from the next start.
		ShadowAlertDialog.reset();

		// The checks now run at once on the main thread, so all of a check is over once the looper is idle.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// SAME, unreadable HTML and, for null, a dead main address: each automatic check must end
		// with no dialog and no toast. The answer doubles as the assertion message, naming the
		// case that failed.
		String[] answers = { SAME, "<html>busy</html>", null };
		for (String answer : answers) {
			if (answer == null) prefs.edit().putString("update_url", deadUrl()).commit();
			else Scripts.write(release, answer);
			startWithAutoCheck();
			assertNull(answer, ShadowAlertDialog.getLatestAlertDialog());
			assertNull(answer, ShadowToast.getTextOfLatestToast());
		}
	}
}
