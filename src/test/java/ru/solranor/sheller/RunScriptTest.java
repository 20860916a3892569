/*
 * Drives script runs end to end: a row tap or the editor's test menu opens a run dialog titled
 * wait, the script's output streams into its LogView, and a result dialog titled success or error
 * follows. The static helpers are reused by other tests; they poll the main looper until a dialog
 * or a log line appears, because the shell runs asynchronously. Tests also cover stdin,
 * cancelling, a chain of selected scripts, notifications, the ongoing service, how the command is
 * built, and exit codes.
 */
package ru.solranor.sheller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.ScriptProps;

/** Issue 4: running scripts from the main screen and the editor, through the run dialog to the result. */
@RunWith(RobolectricTestRunner.class)
public class RunScriptTest {

	/** A script line that adds the script "Made" to the list. */
	static final String MADE = "echo '{\"name\":\"Made\",\"src\":\"300_3.sh\",\"args\":\"\",\"root\":false}' > \"${0%/*}/300_3.prop\"\n";

	/**
	 * All preference keys used here, such as notifications and detailed_log, are read from the
	 * app's default preferences.
	 */
	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(Scripts.app());
	}

	static void idle() {
		// Advances the main looper's clock by 200 ms, so that posted and delayed tasks due in that
		// time run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	/**
	 * Looks up the row by the name stored in its ScriptProps and builds its view; performItemClick
	 * returns false when the list has no item click listener, and the row's own click is tried
	 * then. A missing name fails the test.
	 */
	static void row(MainActivity main, String name) {
		ListView list = (ListView) main.findViewById(R.id.content);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((ScriptProps) list.getAdapter().getItem(i)).getString("name").equals(name)) {
				View row = list.getAdapter().getView(i, null, list);
				if (!list.performItemClick(row, i, i)) row.performClick();
				return;
			}
		}
		throw new AssertionError("no row " + name);
	}

	/** Taps the row and its first option, Run; returns the run dialog. */
	static AlertDialog run(MainActivity main, String name) throws Exception {
		// Option 0 of the dialog that the row opens is Run.
		row(main, name);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		return waitDialog();
	}

	/** The latest run dialog (titled wait) once it has been shown. */
	static AlertDialog waitDialog() throws Exception {
		// An array holds the match because the lambda can only capture effectively final locals.
		// The scan does not stop early, so the last shown wait dialog wins.
		final AlertDialog[] found = {null};
		assertTrue(Scripts.idleUntil(() -> {
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				if (dialog instanceof AlertDialog && Scripts.app().getString(R.string.wait).equals(shadowOf((AlertDialog) dialog).getTitle())) found[0] = (AlertDialog) dialog;
			}
			return found[0] != null;
		}));
		return found[0];
	}

	static LogView log(Dialog dialog) {
		return (LogView) dialog.findViewById(R.id.content);
	}

	/** Waits for the result dialog (titled success or error). */
	static AlertDialog result() throws Exception {
		final String ok = Scripts.app().getString(R.string.success), error = Scripts.app().getString(R.string.error);
		// Each poll first idles 200 ms, so output handlers and the end-of-run code can post the
		// result dialog.
		assertTrue(Scripts.idleUntil(() -> {
			idle();
			CharSequence title = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle();
			return ok.equals(title) || error.equals(title);
		}));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String text(AlertDialog result) {
		return ((TextView) result.findViewById(R.id.text)).getText().toString();
	}

	static void waitLine(final Dialog dialog, final String line) throws Exception {
		// The log's lines come back as a list, and its string form is searched, so a line is found
		// even with other lines around it.
		assertTrue(Scripts.idleUntil(() -> log(dialog).get().toString().contains(line)));
	}

	/** Clicks a button of a dialog and Yes/OK on the prompt it opens. */
	static void confirm(AlertDialog dialog, int button, String input) {
		// Pending main-thread work runs first, so the dialog's buttons are set up before the
		// click.
		shadowOf(Looper.getMainLooper()).idle();
		dialog.getButton(button).performClick();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		// A null input means the prompt is only a yes/no question; otherwise its view is an
		// EditText that gets the text before OK.
		if (input != null) ((EditText) shadowOf(prompt).getView()).setText(input);
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void rowOptionRunShowsOutputInWaitDialog() throws Exception {
		Scripts.write("100_1", "Hello", "echo one\necho two\n", false);
		MainActivity main = Scripts.start();
		AlertDialog run = run(main, "Hello");
		assertEquals(main.getString(R.string.wait), shadowOf(run).getTitle());
		result();
		// The log keeps one entry per output line, and the wait dialog closes once the result
		// appears.
		assertEquals("[one, two]", log(run).get().toString());
		assertFalse(run.isShowing());
	}

	@Test
	public void progressLineMovesBarAndMarkupIsColoured() throws Exception {
		// The first echo colours warn red with the ]c:red[ and ]/c[ markers; the second is a
		// progress line that sets the bar and never enters the log.
		Scripts.write("100_1", "Hello", "echo ']c:red[warn]/c[ ok'\necho '])}PrOgReSs[({40'\n", false);
		AlertDialog run = run(Scripts.start(), "Hello");
		result();
		assertEquals(View.VISIBLE, run.findViewById(R.id.progress).getVisibility());
		assertEquals(40, ((ProgressBar) run.findViewById(R.id.progressBar)).getProgress());
		assertEquals("40%", ((TextView) run.findViewById(R.id.percents)).getText().toString());
		assertEquals("[warn ok]", log(run).get().toString());
		Spanned line = (Spanned) log(run).get().get(0);
		ForegroundColorSpan[] spans = line.getSpans(0, line.length(), ForegroundColorSpan.class);
		assertEquals(0xFFFF0000, spans[0].getForegroundColor());
		// The markers are removed from the text, so the red span covers only warn, from 0 to 4.
		assertEquals(4, line.getSpanEnd(spans[0]));
	}

	@Test
	public void sendCommandReachesScriptInput() throws Exception {
		Scripts.write("100_1", "Hello", "echo start\nread x\necho got $x\n", false);
		AlertDialog run = run(Scripts.start(), "Hello");
		waitLine(run, "start");
		// The neutral button opens a text prompt, and the confirmed text reaches the script's
		// stdin, where read x takes it.
		confirm(run, DialogInterface.BUTTON_NEUTRAL, "abc");
		assertEquals("start\ngot abc", text(result()));
	}

	@Test
	public void cancelKillsScriptAndRunFails() throws Exception {
		// The killed shell's sleep holds its output for a second; the run ends with the shell's exit.
		Scripts.write("100_1", "Hello", "echo start\nsleep 1\necho never\n", false);
		MainActivity main = Scripts.start();
		AlertDialog run = run(main, "Hello");
		waitLine(run, "start");
		confirm(run, DialogInterface.BUTTON_POSITIVE, null);
		AlertDialog result = result();
		assertEquals(main.getString(R.string.error), shadowOf(result).getTitle());
		// The code 143 is 128 plus 15, the shell's status for death by SIGTERM, and the result
		// reports it even without detailed_log.
		assertEquals("start\nExit code: 143", text(result));
		assertFalse(run.isShowing());
	}

	@Test
	public void resultShowsWholeLogCopiesAndRefreshesList() throws Exception {
		Scripts.write("100_1", "Hello", "echo one\necho two\n" + MADE, false);
		MainActivity main = Scripts.start();
		run(main, "Hello");
		AlertDialog result = result();
		assertEquals(main.getString(R.string.success), shadowOf(result).getTitle());
		assertEquals("one\ntwo", text(result));
		// row throws unless Made is listed, so this proves that the end of the run reloaded the
		// list from the prop file that MADE wrote.
		row(main, "Made");
		// The result's neutral button copies the whole log to the clipboard and confirms with a
		// success toast.
		result.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("one\ntwo", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(main.getString(R.string.success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void selectionRunsInTurnOnChosenFileWithOneResult() throws Exception {
		Scripts.write("100_1", "A", "echo a\n", false);
		// B prints its first argument, which has to be the chosen file's full path kept whole in
		// spite of the space in its name.
		Scripts.write("200_2", "B", "echo \"b:$1\"\n" + MADE, false);
		File target = new File(Scripts.app().getFilesDir(), "in/my file.txt");
		target.getParentFile().mkdirs();
		Scripts.write(target, "x");
		prefs().edit().putString("last_path", target.getParent()).commit();
		MainActivity main = Scripts.start();
		final ListView list = (ListView) main.findViewById(R.id.content);
		list.getAdapter().getView(0, null, list).performLongClick();
		list.getAdapter().getView(1, null, list).performLongClick();
		// The apply_to menu lists the folder from last_path, and tapping the file's row then
		// confirming starts the chain.
		shadowOf(main).clickMenuItem(R.id.apply_to);
		ListView files = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
		for (int i = 0; i < files.getAdapter().getCount(); i++) {
			if (files.getAdapter().getItem(i).toString().equals(target.getName())) files.getAdapter().getView(i, null, files).performClick();
		}
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// the chain's end refreshes the list before the clock moves on
		assertTrue(Scripts.idleUntil(() -> list.getAdapter().getCount() == 4));
		AlertDialog result = result();
		// One result dialog holds the output of both scripts in run order.
		assertEquals("a\nb:" + target.getAbsolutePath(), text(result));
		int waits = 0;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof AlertDialog && main.getString(R.string.wait).equals(shadowOf((AlertDialog) dialog).getTitle())) {
				waits++;
				assertFalse(dialog.isShowing());
			} else if (dialog != result) assertFalse(dialog.isShowing());
		}
		// Each script in the chain had its own wait dialog, two in all, and every shown dialog
		// other than the result has closed by now.
		assertEquals(2, waits);
	}

	@Test
	public void finishPostsNotification() throws Exception {
		Scripts.write("100_1", "Hello", "echo hi\n", false);
		prefs().edit().putBoolean("notifications", true).commit();
		MainActivity main = Scripts.start();
		run(main, "Hello");
		result();
		Notification notification = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		// The notification's text is the same success string as the result title.
		assertEquals(main.getString(R.string.success), notification.extras.getString(Notification.EXTRA_TEXT));
	}

	@Test
	public void dontNotifyIsRunNotifiesOnlyWhileStopped() throws Exception {
		Scripts.write("100_1", "Quick", "echo hi\n", false);
		Scripts.write("200_2", "Slow", "read x\necho $x\n", false);
		// With dont_notify_is_run on, a run that ends while the activity is in the foreground
		// posts nothing.
		prefs().edit().putBoolean("notifications", true).putBoolean("dont_notify_is_run", true).commit();
		Scripts.start();
		// A second activity is built through a controller so that its lifecycle can be moved to
		// stopped.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		NotificationManager manager = (NotificationManager) Scripts.app().getSystemService(Context.NOTIFICATION_SERVICE);
		run(controller.get(), "Quick");
		result().dismiss();
		assertEquals(0, shadowOf(manager).size());
		run(controller.get(), "Slow");
		controller.pause().stop();
		// the script gets its line and ends while the app is in the background
		controller.get().shellSession.writeInput("go".getBytes());
		result();
		assertEquals(1, shadowOf(manager).size());
	}

	@Test
	public void ongoingServiceShowsUpdatesAndStops() throws Exception {
		Scripts.write("100_1", "Hello", "echo line1\n", false);
		run(Scripts.start(), "Hello");
		result();
		// Robolectric only records started services, so the service is built by hand and fed each
		// queued intent in order, with start ids 1, 2 and 3.
		Intent start = shadowOf(Scripts.app()).getNextStartedService();
		assertEquals("ru.solranor.sheller.OngoingService.ACTION_START", start.getAction());
		ServiceController<OngoingService> service = Robolectric.buildService(OngoingService.class, start).create().startCommand(0, 1);
		assertEquals("Hello", shadowOf(service.get()).getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE));
		service.withIntent(shadowOf(Scripts.app()).getNextStartedService()).startCommand(0, 2);
		NotificationManager manager = (NotificationManager) Scripts.app().getSystemService(Context.NOTIFICATION_SERVICE);
		// The second intent updates the notification with id 1001 to the last output line.
		assertEquals("line1", shadowOf(manager).getNotification(1001).extras.getString(Notification.EXTRA_TEXT));
		service.withIntent(shadowOf(Scripts.app()).getNextStartedService()).startCommand(0, 3);
		// After the third intent the service stops itself.
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void editorTestRunShowsResultWithCopyAndDropsTempFile() throws Exception {
		EditActivity editor = Robolectric.buildActivity(EditActivity.class).setup().get();
		((EditText) editor.findViewById(R.id.content)).setText("echo from editor\n");
		// Test runs the editor's unsaved text as .temp_script.sh in the scripts folder; the file
		// is gone once the result appears.
		assertTrue(shadowOf(editor).clickMenuItem(R.id.test));
		waitDialog();
		AlertDialog result = result();
		assertEquals(editor.getString(R.string.success), shadowOf(result).getTitle());
		assertEquals("from editor", text(result));
		assertFalse(new File(Scripts.dir(), ".temp_script.sh").exists());
		result.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		assertEquals(editor.getString(R.string.success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void editorSendCommandAndCancelDeletingTempFile() throws Exception {
		EditActivity editor = Robolectric.buildActivity(EditActivity.class).setup().get();
		((EditText) editor.findViewById(R.id.content)).setText("read x\necho got $x\nread y\necho never\n");
		shadowOf(editor).clickMenuItem(R.id.test);
		AlertDialog run = waitDialog();
		// The first read gets abc; the cancel comes while the second read waits, so echo never
		// does not run.
		confirm(run, DialogInterface.BUTTON_NEUTRAL, "abc");
		waitLine(run, "got abc");
		confirm(run, DialogInterface.BUTTON_POSITIVE, null);
		idle();
		// Cancelling removes the temp file at once, before the result dialog appears.
		assertFalse(new File(Scripts.dir(), ".temp_script.sh").exists());
		AlertDialog result = result();
		assertEquals(editor.getString(R.string.error), shadowOf(result).getTitle());
		assertFalse(text(result).contains("never"));
	}

	@Test
	public void commandUsesRootCommandTargetAndArgsDroppingEmptyTokens() throws Exception {
		// The last write replaces the prop file so that the args hold two spaces between tokens
		// and literal quotes.
		Scripts.write("100_1", "Root", "echo \"$#|$1|$2|$3\"\n", true);
		Scripts.write(new File(Scripts.dir(), "100_1.prop"), "{\"name\":\"Root\",\"src\":\"100_1.sh\",\"args\":\"-x  \\\"a b\\\"\",\"root\":true}");
		// shell_cmdn names no real shell, so the run works only if the root command is used; the
		// leading space in " sh" must not stop it.
		prefs().edit().putString("root_cmdn", " sh").putString("shell_cmdn", "nosuchshell").commit();
		File target = new File(Scripts.app().getFilesDir(), "target.txt");
		Scripts.write(target, "x");
		MainActivity main = Scripts.start();
		main.onNewIntent(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(target), "application/ru.solranor.sheller-patch").putExtra("realPath", target.getPath()));
		row(main, "Root");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The target path comes first as $1; the args split on spaces with the empty token
		// dropped, and the quotes stay part of the text instead of grouping words, so $# is 3.
		assertEquals("3|" + target.getPath() + "|-x|\"a b\"", text(result()));
	}

	@Test
	public void nonZeroExitIsRedErrorOnlyWithDetailedLog() throws Exception {
		Scripts.write("100_1", "Hello", "echo hi\nexit 3\n", false);
		MainActivity main = Scripts.start();
		run(main, "Hello");
		AlertDialog result = result();
		// Without detailed_log a nonzero exit still counts as success and adds no exit line.
		assertEquals(main.getString(R.string.success), shadowOf(result).getTitle());
		result.dismiss();
		prefs().edit().putBoolean("detailed_log", true).commit();
		AlertDialog run = run(main, "Hello");
		result = result();
		assertEquals(main.getString(R.string.error), shadowOf(result).getTitle());
		assertEquals("hi\nExit code: 3", text(result));
		// With detailed_log the exit line is added to the log as its second entry, in red.
		Spanned line = (Spanned) log(run).get().get(1);
		assertEquals(0xFFFF0000, line.getSpans(0, line.length(), ForegroundColorSpan.class)[0].getForegroundColor());
	}
}
