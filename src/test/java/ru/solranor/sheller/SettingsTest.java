/*
 * Opens Settings from MainActivity's menu and checks that each preference stores its value and has
 * its effect on the app's screens, files and background checks. Helpers tap a preference row by
 * key, press dialog buttons, and idle the main looper 200 ms after each step so dialogs and posted
 * work show up. comeBack runs an activity's lifecycle out and back in, which is when other screens
 * pick up changed settings. Background tasks can be captured in the tasks list rather than run,
 * and tearDown resets that override between tests.
 */
package ru.solranor.sheller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The Settings screen, opened from the main menu: each preference does its job. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * The default preferences of the application, the store the app reads, not a private copy.
	 */
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Scripts.app());
	/**
	 * Collects AsyncTask jobs once the executor is overridden, so a test counts the checks started
	 * without running them.
	 */
	private final List<Runnable> tasks = new ArrayList<>();

	@After
	public void tearDown() {
		// Undoes overrideExecutor so later tests run their tasks normally.
		ShadowPausedAsyncTask.reset();
	}

	// Opens Settings the way the main menu does.
	private static ActivityController<Settings> open(Activity main) {
		shadowOf(main).clickMenuItem(R.id.settings);
		return Robolectric.buildActivity(Settings.class, shadowOf(main).getNextStartedActivity()).setup();
	}

	// Taps the row of the preference.
	private static void tap(Settings settings, String key) {
		ListView list = settings.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) == settings.findPreference(key)) list.performItemClick(null, i, i);
		}
		idle();
	}

	// Leaves the screen and returns to it, as around a visit to Settings.
	private static void comeBack(Activity activity) {
		ActivityController<?> c = ReflectionHelpers.getField(shadowOf(activity), "controller");
		c.pause().stop().restart().start().resume();
		idle();
	}

	/**
	 * Runs tasks due within the next 200 ms, including ones posted with a short delay.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void press(int button) {
		dialog().getButton(button).performClick();
		idle();
	}

	private static boolean screenOn(Activity activity) {
		return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
	}

	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Utils.copyStream(in, out);
		return out.toByteArray();
	}

	/**
	 * A TreeSet keeps entry names sorted, so assertions compare against a fixed string such as
	 * "[100_1.prop, 100_1.sh]".
	 */
	private static TreeSet<String> entries(File zip) throws Exception {
		TreeSet<String> names = new TreeSet<>();
		ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
		for (ZipEntry e; (e = in.getNextEntry()) != null; ) names.add(e.getName());
		in.close();
		return names;
	}

	private static File export(String name) {
		return new File(Environment.getExternalStorageDirectory(), "MPatcher/" + name);
	}

	/**
	 * Choosing theme 0 stores "0" and recreates Settings at once with AppTheme, so the controller
	 * holds a new instance; MainActivity and EditActivity, created before the change, are
	 * destroyed when they come back.
	 */
	@Test
	public void themeRecreatesSettingsAndTheScreensOnReturn() {
		MainActivity main = Scripts.start();
		EditActivity edit = Robolectric.buildActivity(EditActivity.class).setup().get();
		ActivityController<Settings> c = open(main);
		Settings old = c.get();
		tap(old, "app_theme");
		shadowOf(dialog()).clickOnItem(0);
		idle();
		assertEquals("0", prefs.getString("app_theme", null));
		assertNotSame(old, c.get());
		assertEquals(R.style.AppTheme, c.get().getThemeResId());
		comeBack(main);
		comeBack(edit);
		assertTrue(main.isDestroyed());
		assertTrue(edit.isDestroyed());
	}

	/**
	 * The first language entry is checked by default; choosing entry 1 stores "ru", Settings is
	 * translated immediately, and a newly started MainActivity shows its menu in Russian.
	 */
	@Test
	public void languageIsSavedAndTheScreensComeUpInIt() {
		MainActivity main = Scripts.start();
		ActivityController<Settings> c = open(main);
		tap(c.get(), "lang");
		assertEquals(0, dialog().getListView().getCheckedItemPosition());
		shadowOf(dialog()).clickOnItem(1);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("ru", prefs.getString("lang", null));
		assertEquals("Тема", c.get().findPreference("app_theme").getTitle());
		RoboMenu menu = new RoboMenu(main);
		Scripts.start().onCreateOptionsMenu(menu);
		assertEquals("Настройки", menu.findItem(R.id.settings).getTitle());
	}

	/**
	 * Keep screen on sets the window flag on Settings at once, while MainActivity and EditActivity
	 * only get it when they resume.
	 */
	@Test
	public void keepScreenOnAppliesAtOnceAndOnResume() {
		MainActivity main = Scripts.start();
		ActivityController<EditActivity> edit = Robolectric.buildActivity(EditActivity.class).setup();
		Settings settings = open(main).get();
		tap(settings, "screen_on");
		assertTrue(screenOn(settings));
		assertFalse(screenOn(main));
		comeBack(main);
		comeBack(edit.get());
		assertTrue(screenOn(main));
		assertTrue(screenOn(edit.get()));
	}

	/**
	 * The shell command defaults to "sh" and keeps what was typed. In the root command dialog a
	 * long press on the neutral button toggles send_exit and toasts the new value, while a click
	 * removes the key, back to its default, and closes the dialog.
	 */
	@Test
	public void commandsAreSavedAndResetAndRootResetLongPressTogglesSendExit() {
		Settings settings = open(Scripts.start()).get();
		tap(settings, "shell_cmdn");
		EditText text = (EditText) dialog().findViewById(R.id.editdialogEditText1);
		assertEquals("sh", text.getText().toString());
		text.setText("bash");
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("bash", prefs.getString("shell_cmdn", null));
		tap(settings, "root_cmdn");
		dialog().getButton(AlertDialog.BUTTON_NEUTRAL).performLongClick();
		assertTrue(prefs.getBoolean("send_exit", false));
		assertEquals("Send \"exit\": true", ShadowToast.getTextOfLatestToast());
		press(AlertDialog.BUTTON_NEUTRAL);
		assertFalse(prefs.contains("root_cmdn"));
		assertFalse(dialog().isShowing());
		tap(settings, "shell_cmdn");
		press(AlertDialog.BUTTON_NEUTRAL);
		assertFalse(prefs.contains("shell_cmdn"));
	}

	@Test
	public void resetReplacesReadOnlyBinariesAndScripts() throws Exception {
		MainActivity main = Scripts.start();
		// The key file and its folder are made read-only and the key not executable, so reset has
		// to replace them anyway and restore the executable bit.
		File key = new File(Scripts.dir(), "bin/keys/testkey.pk8");
		File script = new File(Scripts.dir(), "1600000000000_1001.sh");
		Scripts.write(key, "x");
		Scripts.write(script, "x");
		key.setReadOnly();
		key.setExecutable(false);
		key.getParentFile().setReadOnly();
		// Exactly one file starting with .scripts_ sits beside the scripts folder after start;
		// deleting it checks that resetting scripts writes it again.
		File[] markers = Scripts.dir().getParentFile().listFiles((d, n) -> n.startsWith(".scripts_"));
		assertEquals(1, markers.length);
		markers[0].delete();
		Settings settings = open(main).get();
		tap(settings, "reset_bin");
		press(AlertDialog.BUTTON_POSITIVE);
		tap(settings, "reset_scripts");
		press(AlertDialog.BUTTON_POSITIVE);
		// Both resets ask first; the last toast is "Done".
		assertEquals("Done", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(read(Scripts.app().getAssets().open("bin/keys/testkey.pk8")), read(new FileInputStream(key)));
		assertTrue(key.canExecute());
		assertArrayEquals(read(Scripts.app().getAssets().open("scripts/1600000000000_1001.sh")), read(new FileInputStream(script)));
		assertTrue(markers[0].exists());
	}

	@Test
	public void backupsZipBinariesAndScriptsIntoTheExportFolder() throws Exception {
		Scripts.write("100_1", "Mine", "echo mine\n", false);
		Settings settings = open(Scripts.start()).get();
		Scripts.write(new File(Scripts.dir(), "bin/tool"), "x");
		tap(settings, "backup_bin");
		press(AlertDialog.BUTTON_POSITIVE);
		// The binary backup runs in the background, so the main looper is polled until its "Done"
		// toast appears.
		assertTrue(Scripts.idleUntil(() -> "Done".equals(ShadowToast.getTextOfLatestToast())));
		// The zip holds a marker entry plus each file of bin under the folder named by the CPU
		// ABI, so bin/tool becomes "<abi>/tool".
		assertEquals("[THISMPATCHERBINARYZIP, " + Utils.getCpuAbi(true) + "/tool]", entries(export("binaries_backup.zip")).toString());
		tap(settings, "backup_scr");
		((CheckBox) dialog().findViewById(R.id.backupCheckBox2)).setChecked(true);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("[Mine.mpatch.zip]", entries(export("scripts_backup.zip")).toString());
		tap(settings, "backup_scr");
		((CheckBox) dialog().findViewById(R.id.backupCheckBox1)).setChecked(true);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("[100_1.prop, 100_1.sh]", entries(export("Mine.mpatch.zip")).toString());
		assertEquals("[1600000000000_1001.prop, 1600000000000_1001.sh]", entries(export("System info.mpatch.zip")).toString());
	}

	/**
	 * With no binaries the second checkbox is hidden, and confirming gives an "Error" toast and no
	 * zip.
	 */
	@Test
	public void binaryBackupWithNothingToCopyShowsAnErrorAndWritesNoZip() {
		Settings settings = open(Scripts.start()).get();
		tap(settings, "backup_bin");
		assertEquals(android.view.View.GONE, dialog().findViewById(R.id.backupCheckBox2).getVisibility());
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Error", ShadowToast.getTextOfLatestToast());
		assertFalse(export("binaries_backup.zip").exists());
	}

	/**
	 * Check now queues exactly one task and stores last_check no earlier than the moment before
	 * the tap.
	 */
	@Test
	public void checkNowStartsTheCheckAndStampsLastCheck() {
		Settings settings = open(Scripts.start()).get();
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		long before = System.currentTimeMillis();
		tap(settings, "check_updates");
		assertEquals(1, tasks.size());
		assertTrue(prefs.getLong("last_check", 0) >= before);
	}

	@Test
	public void automaticCheckHonoursUpdateFreqAndRecordsLastCheck() {
		Scripts.start();
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		long day = 86400000L;
		// update_freq counts days: 26 days since the last check is under the 30-day period, so
		// starting MainActivity queues nothing.
		prefs.edit().putBoolean("auto_update", true).putInt("update_freq", 30).putLong("last_check", System.currentTimeMillis() - 26 * day).commit();
		Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		assertEquals(0, tasks.size());
		// With a one-day period and two days passed, one check is queued and last_check is
		// stamped.
		prefs.edit().putInt("update_freq", 1).putLong("last_check", System.currentTimeMillis() - 2 * day).commit();
		Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		assertEquals(1, tasks.size());
		// A third start sees the fresh stamp, less than a day old, and queues nothing more.
		Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		assertEquals(1, tasks.size());
		assertTrue(System.currentTimeMillis() - prefs.getLong("last_check", 0) < day);
	}

	/**
	 * Confirming opens the system request to ignore battery optimisations for this package and
	 * sets skip_optimization to false; the neutral button sets it to true and starts nothing.
	 */
	@Test
	public void batteryEntryAsksThenOpensTheRequestOrStopsAsking() {
		Settings settings = open(Scripts.start()).get();
		tap(settings, "optimize_battery");
		assertEquals(settings.getString(R.string.optimize_battery_ask), shadowOf(dialog()).getMessage());
		press(AlertDialog.BUTTON_POSITIVE);
		Intent request = shadowOf(settings).getNextStartedActivity();
		assertEquals(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.getAction());
		assertEquals("package:ru.solranor.sheller", request.getDataString());
		assertFalse(prefs.getBoolean("skip_optimization", true));
		tap(settings, "optimize_battery");
		press(AlertDialog.BUTTON_NEUTRAL);
		assertTrue(prefs.getBoolean("skip_optimization", false));
		assertNull(shadowOf(settings).getNextStartedActivity());
	}

	@Test
	public void batteryEntryIsHiddenOnceExempt() {
		MainActivity main = Scripts.start();
		// Once the package is exempt, Settings leaves out the battery entry.
		shadowOf((PowerManager) main.getSystemService(Activity.POWER_SERVICE)).setIgnoringBatteryOptimizations(main.getPackageName(), true);
		assertNull(open(main).get().findPreference("optimize_battery"));
	}

	/**
	 * The dialog lists five keys, with entry 4 checked as the installed one. Choosing entry 1
	 * copies the media key pair over releasekey.pk8 and releasekey.x509.pem, so their checksums
	 * match, and the next open checks entry 1.
	 */
	@Test
	public void signingKeyChecksTheCurrentKeyAndSavesTheChosenOne() throws Exception {
		Settings settings = open(Scripts.start()).get();
		File keys = new File(Scripts.dir(), "bin/keys");
		tap(settings, "sign_key");
		assertEquals(5, shadowOf(dialog()).getItems().length);
		assertEquals(4, dialog().getListView().getCheckedItemPosition());
		shadowOf(dialog()).clickOnItem(1);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Done", ShadowToast.getTextOfLatestToast());
		assertEquals(Utils.md5File(new File(keys, "media.pk8")), Utils.md5File(new File(keys, "releasekey.pk8")));
		assertEquals(Utils.md5File(new File(keys, "media.x509.pem")), Utils.md5File(new File(keys, "releasekey.x509.pem")));
		tap(settings, "sign_key");
		assertEquals(1, dialog().getListView().getCheckedItemPosition());
	}

	@Test
	public void signingKeyNotesAnUnknownKeyAndNeedsTheKeysFolder() throws Exception {
		Settings settings = open(Scripts.start()).get();
		File keys = new File(Scripts.dir(), "bin/keys");
		// releasekey.pk8 matching no listed key gives the sign_note toast and no checked entry;
		// without the keys folder the dialog is not shown.
		Scripts.write(new File(keys, "releasekey.pk8"), "other");
		tap(settings, "sign_key");
		assertEquals(settings.getString(R.string.sign_note), ShadowToast.getTextOfLatestToast());
		assertEquals(-1, dialog().getListView().getCheckedItemPosition());
		press(AlertDialog.BUTTON_NEGATIVE);
		Utils.deleteRecursively(keys);
		tap(settings, "sign_key");
		assertFalse(dialog().isShowing());
	}

	/**
	 * The companion row comes first and opens its store page through ACTION_VIEW. When no activity
	 * can handle that, an "Error" toast shows instead. A confirmed long press removes the row and
	 * stores hide_apktoolm, so it stays hidden the next time Settings opens.
	 */
	@Test
	public void companionRowOpensItsStorePageAndLongPressHidesIt() {
		MainActivity main = Scripts.start();
		Settings settings = open(main).get();
		ListView list = settings.getListView();
		assertEquals(settings.findPreference("apktool_m"), list.getAdapter().getItem(0));
		assertEquals("Companion app", settings.findPreference("apktool_m").getTitle().toString());
		list.performItemClick(null, 0, 0);
		Intent store = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.example.apktool", store.getDataString());
		shadowOf(Scripts.app()).checkActivities(true);
		list.performItemClick(null, 0, 0);
		assertEquals("Error", ShadowToast.getTextOfLatestToast());
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		press(AlertDialog.BUTTON_POSITIVE);
		assertNull(settings.findPreference("apktool_m"));
		assertTrue(prefs.getBoolean("hide_apktoolm", false));
		assertNull(open(main).get().findPreference("apktool_m"));
	}

	@Test
	public void companionRowIsGoneWhenThatAppIsInstalled() {
		MainActivity main = Scripts.start();
		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.apktool";
		// With the companion package installed the row is not added.
		shadowOf(main.getPackageManager()).installPackage(info);
		assertNull(open(main).get().findPreference("apktool_m"));
	}

	@Test
	public void openingSettingsStoresTheDefaultsTheCodeReads() {
		open(Scripts.start());
		TreeMap<String, Object> stored = new TreeMap<>(prefs.getAll());
		// Only keys the code reads are kept, and the TreeMap sorts them, so the stored defaults
		// compare as one string, with lists stored as strings and switches as booleans.
		stored.keySet().retainAll(Arrays.asList("app_theme", "screen_on", "fab", "show_numbers", "open_at_start", "sorting", "force_exit", "ongoing_notification", "notifications", "dont_notify_is_run", "detailed_log", "confirm_exe", "shell_cmdn", "root_cmdn", "rem_path", "shortcut_result", "history_size"));
		assertEquals("{app_theme=1, confirm_exe=true, detailed_log=false, dont_notify_is_run=false, fab=true, force_exit=false, history_size=30, notifications=false, ongoing_notification=true, open_at_start=0, rem_path=true, root_cmdn=su -c, screen_on=false, shell_cmdn=sh, shortcut_result=0, show_numbers=true, sorting=0}", stored.toString());
	}
}
