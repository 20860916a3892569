/*
 * Runs in the ru locale against a local TranslateServer, whose address is stored as translator_url
 * before each test; the asserts expect the input prefixed with a language tag, so "Says hello"
 * becomes "[ru] Says hello". Description translation starts from a row's Description dialog, goes
 * through its neutral button and a wait dialog, and returns to that same dialog's message or
 * editor. Update notes are translated from the dialog that UpdateCheckTest's helpers open through
 * Settings. The failure test stops the translator first, so the wait dialog must close with an
 * error toast and leave the texts as they were.
 */
package ru.solranor.sheller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.TranslateServer;
import stub.UpdateServer;
import unnamed.ScriptProps;

/** Translation of descriptions and of update notes, against the translator's stand-in (stubs/stub/TranslateServer.java). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ru")
public class TranslateTest {

	HttpServer server;
	SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port; the real port is read back from the server
		// address to build translator_url.
		server = TranslateServer.start(0);
		prefs = PreferenceManager.getDefaultSharedPreferences(Scripts.app());
		prefs.edit().putString("translator_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/translate_a/single").commit();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/** Main screen → tap the script's row → Description; returns the dialog that shows. */
	static AlertDialog openDescription(String name) {
		MainActivity main = Scripts.start();
		ListView list = (ListView) main.findViewById(R.id.content);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Building the row through the adapter gives it its own click listeners, so the test
			// does not depend on which rows the ListView has laid out.
			if (name.equals(((ScriptProps) list.getAdapter().getItem(i)).getString("name"))) list.getAdapter().getView(i, null, list).performClick();
		}
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		// Running the posted work ensures that the latest dialog is the description dialog and not
		// the item list.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void describe(String id, String description) throws Exception {
		Scripts.write(id, "Greet", "echo hi\n", false);
		// With a description, the prop file is rewritten as JSON with the same name and src plus
		// that description. With null it stays as Scripts.write left it, and the test below then
		// finds an EditText as the dialog's view.
		if (description != null) Scripts.write(new File(Scripts.dir(), id + ".prop"), "{\"name\":\"Greet\",\"src\":\"" + id + ".sh\",\"args\":\"\",\"root\":false,\"description\":\"" + description + "\"}");
	}

	/** Clicks Translate (the neutral button), checks that a wait dialog shows, and waits until it closes. */
	static void translate(AlertDialog dialog) throws Exception {
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		AlertDialog wait = ShadowAlertDialog.getLatestAlertDialog();
		// assertNotSame proves that a new dialog appeared, rather than the description dialog
		// still being the latest one.
		assertNotSame(dialog, wait);
		assertTrue(wait.isShowing());
		assertTrue(Scripts.idleUntil(() -> !wait.isShowing()));
	}

	static TextView message(AlertDialog dialog) {
		return (TextView) dialog.findViewById(android.R.id.message);
	}

	@Test
	public void translateDescriptionReplacesTheDialogMessage() throws Exception {
		describe("100_1", "Says hello");
		AlertDialog dialog = openDescription("Greet");
		Button translate = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
		String label = translate.getText().toString();
		translate(dialog);
		// The message is replaced in place and the neutral button keeps its label, so the same
		// dialog stays open and usable.
		assertEquals("[ru] Says hello", message(dialog).getText().toString());
		assertEquals(label, translate.getText().toString());
		assertTrue(dialog.isShowing());
	}

	@Test
	public void translateInTheDescriptionEditorReplacesItsText() throws Exception {
		describe("100_2", null);
		AlertDialog dialog = openDescription("Greet");
		// The dialog's own view is the editor; the text typed there, not a stored description, is
		// what gets translated.
		EditText editor = (EditText) shadowOf(dialog).getView();
		editor.setText("typed");
		translate(dialog);
		assertEquals("[ru] typed", editor.getText().toString());
	}

	@Test
	public void translateUpdateNotesShowsTheVersionLineWithTranslatedChanges() throws Exception {
		AlertDialog dialog = updateDialog();
		// The neutral button opens a list, and entry 2 yields text tagged [uk]. The whole message
		// must equal new_version_found built from "2", the date, the size and the translated
		// changes.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertTrue(Scripts.idleUntil(() -> message(dialog).getText().toString().contains("[uk] Fixes")));
		assertEquals(Scripts.app().getString(R.string.new_version_found, "2", "2026-01-02", "1.5 MB", "[uk] Fixes"), message(dialog).getText().toString());
	}

	/**
	 * Set only by updateDialog, so they stay null in tests that never open the update dialog,
	 * which is why stopUpdates checks for null.
	 */
	File release;
	HttpServer updates;

	/** Settings → Check now, answered with a newer release by the update server's stand-in. */
	AlertDialog updateDialog() throws Exception {
		// The newer release is served by a local UpdateServer that answers at both the main and
		// the mirror address, so either lookup finds it.
		release = File.createTempFile("release", ".json");
		Scripts.write(release, UpdateCheckTest.NEWER);
		updates = UpdateServer.start(0, release);
		prefs.edit().putString("update_url", UpdateCheckTest.url(updates)).putString("update_mirror_url", UpdateCheckTest.url(updates)).commit();
		UpdateCheckTest.checkNow();
		return UpdateCheckTest.awaitDialog();
	}

	@After
	public void stopUpdates() {
		if (updates != null) updates.stop(0);
		if (release != null) release.delete();
	}

	@Test
	public void failureClosesTheWaitDialogAndShowsTheError() throws Exception {
		// With the translator stopped, the wait dialog must still close, the message must keep its
		// original text and some toast must appear.
		server.stop(0);
		describe("100_3", "Says hello");
		AlertDialog dialog = openDescription("Greet");
		translate(dialog);
		assertEquals("Says hello", message(dialog).getText().toString());
		assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);

		// Toasts are reset so that the error checked later comes from the update-notes attempt and
		// not from the description attempt.
		ShadowToast.reset();
		AlertDialog update = updateDialog();
		String before = message(update).getText().toString();
		update.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		// Entry 0 of the neutral button's list is tried against the stopped translator; it must
		// end with the error toast and leave the message exactly as it was.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		AlertDialog wait = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(update, wait);
		assertTrue(Scripts.idleUntil(() -> !wait.isShowing()));
		assertEquals(Scripts.app().getString(R.string.error), ShadowToast.getTextOfLatestToast());
		assertEquals(before, message(update).getText().toString());
	}
}
