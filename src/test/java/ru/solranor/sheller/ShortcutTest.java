/*
 * Drives the home-screen shortcut flow under Robolectric. A row option on the main screen starts
 * CreateShortcut for a result. CreateShortcut either pins a shortcut or, below API 26, broadcasts
 * an install intent, and returns a result string that MainActivity turns into a toast. Shortcut
 * runs the script named in its "script" extra and reports through a dialog, a notification or a
 * toast, chosen by the shortcut_result preference. The helpers advance the main looper and wait
 * for dialogs, because the run and its dialogs only appear after queued work has been processed;
 * the last test checks the crash report App writes and the handler it passes the exception on to.
 */
package ru.solranor.sheller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import unnamed.ScriptProps;

/** Home-screen shortcuts (create one from a row, run a script from one) and the crash report. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutTest {

	/**
	 * Prefix of pinned shortcut ids and actions: the id is PKG + ".SHORTCUT." + the prop file
	 * name, for example ru.solranor.sheller.SHORTCUT.100_1.prop.
	 */
	static final String PKG = "ru.solranor.sheller";

	/**
	 * Moves the main looper's clock forward by ms and runs everything due by then, so delayed
	 * posts run as well as ready ones.
	 */
	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Reads strings through the application context, so expected texts follow the locale the test
	 * runs in.
	 */
	static String str(int id) {
		return Scripts.app().getString(id);
	}

	/** Taps the row named name, then the item dialog's option. */
	static void rowOption(MainActivity main, String name, int option) {
		// Matching on the "name" property keeps the test independent of list order.
		ListView list = (ListView) main.findViewById(R.id.content);
		// getChildAt counts only the rows that are laid out, so the adapter position is shifted by
		// the first visible position; every row with the name gets clicked.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (name.equals(((ScriptProps) list.getAdapter().getItem(i)).getString("name")))
				list.getChildAt(i - list.getFirstVisiblePosition()).performClick();
		// The row click opens an item dialog, and option is the index of the entry clicked in that
		// latest dialog.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
	}

	static CreateShortcut create(Intent intent) {
		// setup() takes the activity through create, start and resume; the following 100 ms idle
		// lets anything it posted run before the caller reads its result or the pinned shortcuts.
		CreateShortcut cs = Robolectric.buildActivity(CreateShortcut.class, intent).setup().get();
		idle(100);
		return cs;
	}

	static Shortcut run(String script) {
		Intent i = new Intent(Scripts.app(), Shortcut.class);
		// With a null script the extra is left out entirely, which is the case
		// withoutScriptOrUnreadableScriptCloses checks first.
		if (script != null) i.putExtra("script", script);
		return Robolectric.buildActivity(Shortcut.class, i).setup().get();
	}

	@Test
	public void rowOptionPinsShortcutAndMainToastsSuccess() throws Exception {
		Scripts.write("100_1", "Hello", "echo hello\n", false);
		MainActivity main = Scripts.start();
		// Option 7 is the entry that, as the asserts below show, starts CreateShortcut for a
		// result with request code 1011.
		rowOption(main, "Hello", 7);
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(1011, started.requestCode);
		assertEquals(CreateShortcut.class.getName(), started.intent.getComponent().getClassName());

		// The intent MainActivity started is fed into a real CreateShortcut, so the shortcut is
		// built from exactly what the row put into it.
		CreateShortcut cs = create(started.intent);
		List<ShortcutInfo> pinned = Scripts.app().getSystemService(ShortcutManager.class).getPinnedShortcuts();
		assertEquals(1, pinned.size());
		// Id and action are both PKG.SHORTCUT.<prop file>, and the launch intent carries the prop
		// file name, not the script name, as its script extra.
		String action = PKG + ".SHORTCUT.100_1.prop";
		assertEquals(action, pinned.get(0).getId());
		Intent open = pinned.get(0).getIntent();
		assertEquals(action, open.getAction());
		assertEquals(Shortcut.class.getName(), open.getComponent().getClassName());
		assertEquals("100_1.prop", open.getStringExtra("script"));
		assertTrue(cs.isFinishing());

		// Robolectric does not pass results between activities on its own, so CreateShortcut's
		// result code and intent are handed to MainActivity here; the toast checked next comes
		// from that result.
		shadowOf(main).receiveResult(started.intent, shadowOf(cs).getResultCode(), shadowOf(cs).getResultIntent());
		assertEquals(str(R.string.success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pinnedAgainEndsWithExistsAndOldApiSendsInstallBroadcast() throws Exception {
		// The intent is built directly with shortcutId and shortcutName, bypassing the main
		// screen, and is reused for every attempt below.
		Intent intent = new Intent(Scripts.app(), CreateShortcut.class).putExtra("shortcutId", "100_1.prop").putExtra("shortcutName", "Hello");
		create(intent);
		// A second request with the same id finds it already pinned and ends with the
		// shortcut_exists text in the "result" extra.
		CreateShortcut again = create(intent);
		assertEquals(str(R.string.shortcut_exists), shadowOf(again).getResultIntent().getStringExtra("result"));
		// a launcher that cannot pin ends the request with an error
		shadowOf(Scripts.app().getSystemService(ShortcutManager.class)).setIsRequestPinShortcutSupported(false);
		CreateShortcut unsupported = create(intent);
		assertTrue(unsupported.isFinishing());
		assertEquals(str(R.string.error), shadowOf(unsupported).getResultIntent().getStringExtra("result"));

		int sdk = Build.VERSION.SDK_INT;
		// API 25 is below the level at which ShortcutManager pinning exists, so CreateShortcut
		// takes the broadcast path; the finally block restores the real SDK_INT so that later
		// tests are not affected.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
		try {
			CreateShortcut legacy = create(intent);
			assertEquals(str(R.string.success), shadowOf(legacy).getResultIntent().getStringExtra("result"));
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
		// The broadcast path leaves no pinned entry to inspect, so the last broadcast sent must be
		// the launcher's INSTALL_SHORTCUT, carrying the name and a nested launch intent with the
		// script extra.
		List<Intent> sent = shadowOf(Scripts.app()).getBroadcastIntents();
		Intent install = sent.get(sent.size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
		assertEquals("Hello", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		assertEquals("100_1.prop", ((Intent) install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getStringExtra("script"));
	}

	/** Waits for the result dialog (the one holding R.id.text) to show. */
	static AlertDialog resultDialog() throws Exception {
		// Each poll advances 200 ms. The latest dialog can be the log dialog shown during the run,
		// so only a showing dialog that contains R.id.text counts as the result.
		assertTrue(Scripts.idleUntil(() -> {
			idle(200);
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing() && d.findViewById(R.id.text) != null;
		}));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String text(AlertDialog result) {
		return ((TextView) result.findViewById(R.id.text)).getText().toString();
	}

	@Test
	public void shortcutRunsScriptAndShowsResultDialog() throws Exception {
		Scripts.write("100_1", "Hello", "echo hello\n", false);
		// With shortcut_result left unset, the run ends in a result dialog titled with the success
		// text that holds the script's output, and no toast appears.
		Shortcut sc = run("100_1.prop");
		AlertDialog result = resultDialog();
		assertEquals(str(R.string.success), shadowOf(result).getTitle());
		assertEquals("hello", text(result).trim());
		assertNull(ShadowToast.getTextOfLatestToast());
		// Confirming the result dialog is what finishes Shortcut; the idle lets the dismissal and
		// the finish run.
		result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
		assertTrue(sc.isFinishing());
	}

	@Test
	public void shortcutDialogSendsCommandThenCancels() throws Exception {
		// The script prints one line, waits in read a, echoes the answer and then blocks again in
		// read b, so "never" could only appear if the second read were answered.
		Scripts.write("100_1", "Ask", "echo ready\nread a\necho got $a\nread b\necho never\n", false);
		Shortcut sc = run("100_1.prop");
		AlertDialog log = ShadowAlertDialog.getLatestAlertDialog();
		final LogView out = (LogView) log.findViewById(R.id.content);
		// One entry means "ready" has been printed and the script is waiting in read a.
		assertTrue(Scripts.idleUntil(() -> out.get().size() == 1));
		assertTrue(log.isShowing());
		// The neutral button opens an input dialog whose view is an EditText; its positive button
		// sends the typed text to the script, and "got hi" comes back as the second log entry.
		log.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(input).getView()).setText("hi");
		input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Scripts.idleUntil(() -> out.get().size() == 2));
		assertEquals("got hi", out.get().get(1).toString());

		// The log dialog's positive button asks for confirmation. Confirming in the next dialog
		// stops the script while it is blocked in read b, so the log dialog closes and "never" is
		// absent from the result.
		log.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AlertDialog result = resultDialog();
		assertTrue(!log.isShowing());
		assertTrue(!text(result).contains("never"));
		result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
		assertTrue(sc.isFinishing());
	}

	@Test
	public void resultSettingNotifiesOrToastsAndCloses() throws Exception {
		Scripts.write("100_1", "Hello", "echo hello\n", false);
		// shortcut_result "1" replaces the dialog with notification id 2, whose content text is
		// the success string; the activity finishes without a tap.
		PreferenceManager.getDefaultSharedPreferences(Scripts.app()).edit().putString("shortcut_result", "1").commit();
		final Shortcut notify = run("100_1.prop");
		assertTrue(Scripts.idleUntil(() -> notify.isFinishing()));
		NotificationManager nm = (NotificationManager) Scripts.app().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(str(R.string.success), shadowOf(shadowOf(nm).getNotification(2)).getContentText());

		// With "2" the report is a toast instead. The second script exits with status 3, so the
		// toast carries the error text; detailed_log is also switched on for this run.
		PreferenceManager.getDefaultSharedPreferences(Scripts.app()).edit().putString("shortcut_result", "2").commit();
		Scripts.write("200_2", "Fails", "echo oops\nexit 3\n", false);
		PreferenceManager.getDefaultSharedPreferences(Scripts.app()).edit().putBoolean("detailed_log", true).commit();
		final Shortcut toast = run("200_2.prop");
		assertTrue(Scripts.idleUntil(() -> toast.isFinishing()));
		assertEquals(str(R.string.error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutScriptOrUnreadableScriptCloses() throws Exception {
		// Without the script extra Shortcut finishes without a toast; a prop file that does not
		// exist finishes it with the error toast.
		assertTrue(run(null).isFinishing());
		assertNull(ShadowToast.getTextOfLatestToast());
		assertTrue(run("missing.prop").isFinishing());
		assertEquals(str(R.string.error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void uncaughtExceptionIsReportedAndHandedOn() throws Exception {
		App app = (App) Scripts.app();
		// A one-element array, because the lambda can only capture effectively final variables.
		final Throwable[] handed = new Throwable[1];
		// The exception is expected to reach defaultHandler after the report is written; replacing
		// it keeps the thread's death away from the test runner.
		app.defaultHandler = (t, e) -> handed[0] = e;
		Thread thread = new Thread(() -> { throw new RuntimeException("boom", new IllegalStateException("root cause")); });
		thread.start();
		// join makes sure the uncaught-exception handling has finished before its result and the
		// report file are read.
		thread.join();
		assertEquals("boom", handed[0].getMessage());
		// Exactly one MPatcher_crash_ file must exist. It starts with the exception's toString,
		// includes this class in the stack trace, and lists the cause after a "Cause" header line,
		// indented by four spaces.
		File[] reports = app.getExternalFilesDir(null).listFiles((d, n) -> n.startsWith("MPatcher_crash_"));
		assertEquals(1, reports.length);
		String report = Utils.readFile(reports[0]);
		assertTrue(report.startsWith("java.lang.RuntimeException: boom"));
		assertTrue(report.contains("ShortcutTest"));
		assertTrue(report.contains("Cause ------------\n\n    java.lang.IllegalStateException: root cause"));
	}
}
