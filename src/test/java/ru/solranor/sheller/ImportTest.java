/*
 * Exercises importing through the main screen's long-press chooser and view intents, and the
 * target mode that a patch intent switches on. Each test writes scripts or files with Scripts and
 * drives the activity through Ui, then checks the list, the files on disk, toasts and dialog
 * texts. The tests share the scripts folder and the default preferences, such as last_path, which
 * sets the folder the chooser opens in.
 */
package ru.solranor.sheller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** Jobs 6 and 7: import, and target mode. */
@RunWith(RobolectricTestRunner.class)
public class ImportTest {

	@Test
	public void anExportedArchiveImportsAsAListedScriptAlsoFromAViewIntent() throws Exception {
		// The second write replaces the prop file so that Hello carries a description, which the
		// import dialog shows later.
		Scripts.write("100_1", "Hello", "echo hi\n", false);
		Scripts.write(new File(Scripts.dir(), "100_1.prop"), "{\"name\":\"Hello\",\"src\":\"100_1.sh\",\"args\":\"\",\"root\":false,\"description\":\"Says hi\"}");
		MainActivity main = Scripts.start();
		// Ui.option with 4, then item 1 of the dialog it opens, then option 6 confirmed with the
		// positive button, has to leave the archive at the path checked below and take Hello out
		// of the list.
		Ui.option(main, "Hello", 4);
		shadowOf(Ui.dialog()).clickOnItem(1);
		Ui.option(main, "Hello", 6);
		Ui.button(DialogInterface.BUTTON_POSITIVE);
		assertFalse(Ui.names(main).contains("Hello"));

		File zip = new File(Environment.getExternalStorageDirectory(), "MPatcher/Hello.mpatch.zip");
		Ui.pref("last_path", zip.getParent());
		main.fab.performLongClick();
		Ui.choose("Hello.mpatch.zip");
		// The prompt puts the archive's description first, then a blank line, then the import
		// question with the file name.
		assertEquals("Says hi\n\n" + main.getString(R.string.imprt, "Hello.mpatch.zip"), shadowOf(Ui.dialog()).getMessage());
		Ui.button(DialogInterface.BUTTON_POSITIVE);
		// After a successful import Hello is listed again ahead of the built-in entry, and its
		// script body comes back as 100_1.sh.
		assertEquals(Arrays.asList("Hello", ScriptListTest.BUILT_IN), Ui.names(main));
		assertEquals("echo hi\n", Utils.readFile(new File(Scripts.dir(), "100_1.sh")));

		// A file manager's VIEW intent reaches the running activity, with or without a type.
		Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(zip), "application/octet-stream");
		// The view intent must resolve to MainActivity, and singleTask launch mode is what sends a
		// later intent to the running instance through onNewIntent.
		assertEquals(MainActivity.class.getName(), main.getPackageManager().resolveActivity(view, 0).activityInfo.name);
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, main.getPackageManager().getActivityInfo(main.getComponentName(), 0).launchMode);
		// This intent has no MIME type, so the untyped case reaches the same import prompt.
		main.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.fromFile(zip)));
		Ui.button(DialogInterface.BUTTON_POSITIVE);
		// A name that is already taken is stored under a numbered name, with the number before the
		// first dot, so Hello.mpatch.zip becomes Hello1.mpatch.zip.
		assertEquals(main.getString(R.string.imported, "Hello.mpatch.zip") + ", " + main.getString(R.string.renamed, "Hello.mpatch.zip", "Hello1.mpatch.zip"), ShadowToast.getTextOfLatestToast());
		assertTrue(new File(Scripts.dir(), "Hello1.mpatch.zip").isFile());
	}

	@Test
	public void aPlainFileIsCopiedANameWithoutDotIsNumberedAndANameLeavingTheFolderIsRefused() throws Exception {
		File in = new File(Scripts.app().getCacheDir(), "in");
		in.mkdirs();
		Scripts.write(new File(in, "notes"), "n");
		Ui.pref("last_path", in.getPath());
		MainActivity main = Scripts.start();
		// The second round copies the same name again, so the copy is numbered; with no dot in the
		// name the number goes at the end, and notes becomes notes1.
		for (int i = 0; i < 2; i++) {
			main.fab.performLongClick();
			Ui.choose("notes");
			Ui.button(DialogInterface.BUTTON_POSITIVE);
		}
		assertEquals("n", Utils.readFile(new File(Scripts.dir(), "notes1")));
		// The chooser gives bare names; a name with "../" (as a provider could report) is refused.
		main.new SaveFileClickListener("../outside.sh", ParcelFileDescriptor.open(new File(in, "notes"), ParcelFileDescriptor.MODE_READ_ONLY)).onClick(null, 0);
		assertEquals(main.getString(R.string.error), ShadowToast.getTextOfLatestToast());
		// Nothing named outside.sh appears in the app's files directory, and the error toast is
		// the only result.
		assertFalse(new File(Scripts.app().getFilesDir(), "outside.sh").exists());
	}

	@Test
	public void targetModeRunsTappedScriptsOnThePathAndAppliesASelection() throws Exception {
		File out = new File(Scripts.app().getFilesDir(), "out.txt");
		// Hello writes its first argument to out.txt, so the file shows which path target mode
		// passes as $1.
		Scripts.write("100_1", "Hello", "echo \"$1\" > " + out.getAbsolutePath() + "\n", false);
		Scripts.write("200_2", "World", "exit 0\n", false);
		File target = new File(Scripts.app().getCacheDir(), "app.apk");
		Scripts.write(target, "x");
		Intent patch = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(target), "application/ru.solranor.sheller-patch").putExtra("realPath", target.getPath());
		// The same patch intent is tried with the fab preference on and off, and a fresh activity
		// is started for each.
		for (boolean fab: new boolean[] {true, false}) {
			Ui.pref("fab", fab);
			MainActivity main = Scripts.start();
			main.onNewIntent(patch);
			assertEquals(View.VISIBLE, main.findViewById(R.id.header).getVisibility());
			assertEquals(main.getString(R.string.path, target.getPath()), ((TextView) main.findViewById(R.id.header_text)).getText().toString());
			if (fab) {
				Ui.tap(main, "Hello");
				// With confirm_exe left on, tapping a script in target mode asks for confirmation
				// by name; once it is confirmed the script runs and the activity finishes.
				assertEquals(main.getString(R.string.apply_conf, "Hello"), shadowOf(Ui.dialog()).getMessage());
				Ui.button(DialogInterface.BUTTON_POSITIVE);
				assertTrue(Ui.finished(main));
				assertEquals(target.getPath() + "\n", Utils.readFile(out));
				out.delete();
				// With confirm_exe off, a tap runs the script and finishes the activity at once.
				Ui.pref("confirm_exe", false);
				Ui.tap(main, "Hello");
				assertTrue(Ui.finished(main));
				assertTrue(out.isFile());
			}
			Ui.hold(main, "World");
			PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
			// In target mode the long-press menu has four items; item 1010 on World starts a
			// selection, and holding Hello then adds it after World.
			assertEquals(4, popup.getMenu().size());
			popup.getMenu().performIdentifierAction(1010, 0);
			Ui.hold(main, "Hello");
			assertEquals(Arrays.asList("World", "Hello"), SelectionTest.selected(main));
			// With the fab on, the fab applies the selection; otherwise a separate apply button
			// inside apply_wrapper is shown for it.
			if (fab) main.fab.performClick();
			else {
				assertEquals(View.VISIBLE, main.findViewById(R.id.apply_wrapper).getVisibility());
				main.applyButton.performClick();
			}
			Ui.idle();
			// Either way, applying opens a dialog that contains a list, once the main looper has
			// run.
			assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.list));
		}
	}
}
