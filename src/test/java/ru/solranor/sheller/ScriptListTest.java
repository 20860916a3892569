/*
 * Drives MainActivity through Robolectric against .sh/.prop pairs written by Scripts and checks
 * the list, the options dialog of a row, running, exporting, deleting, resetting the bundled copy
 * and the description. Every test writes its files before Scripts.start, because the activity
 * reads the scripts folder while it is being set up. After each row option the assertions show
 * which entry the number picked: 0 runs, 1 runs on a chosen file, 2 edits, 3 is the description, 4
 * exports, 6 deletes, 7 makes a shortcut and 8 resets the built-in copy.
 */
package ru.solranor.sheller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import unnamed.ScriptProps;

/** Jobs 1, 2 and 8: the list, the options of a row, the description. */
@RunWith(RobolectricTestRunner.class)
public class ScriptListTest {

	/**
	 * Title of the bundled script, which appears beside the user's scripts; SelectionTest reuses
	 * it.
	 */
	static final String BUILT_IN = "System info";

	/**
	 * beta is a root script with the older modification time and Alpha a plain one with the newer,
	 * so name order and time order disagree and each of the four sorting modes gives a different
	 * list.
	 */
	@Test
	public void listIsSortedNumberedMarkedAndTheBundledScriptComesOnce() throws Exception {
		Scripts.write("100_1", "beta", "exit 0\n", true).setLastModified(1000000000000L);
		Scripts.write("200_2", "Alpha", "exit 0\n", false).setLastModified(1100000000000L);
		// A .prop whose name does not start with a digit is never listed: none of the expected
		// orders contain NotDigitLed.
		Scripts.write(new File(Scripts.dir(), "x.prop"), "{\"name\":\"NotDigitLed\",\"src\":\"x.sh\",\"args\":\"\",\"root\":false}");
		// Mode 0 sorts by name ignoring case (Alpha before beta), mode 1 reverses it, mode 2 puts
		// the older beta before Alpha and mode 3 reverses that.
		List<List<String>> orders = Arrays.asList(Arrays.asList("Alpha", "beta", BUILT_IN), Arrays.asList(BUILT_IN, "beta", "Alpha"),
				Arrays.asList("beta", "Alpha", BUILT_IN), Arrays.asList(BUILT_IN, "Alpha", "beta"));
		for (int mode = 0; mode < 4; mode++) {
			Ui.pref("sorting", "" + mode);
			// Numbers are shown only for modes 0 to 2, so mode 3 also checks the hidden case.
			Ui.pref("show_numbers", mode < 3);
			MainActivity main = Scripts.start();
			assertEquals(orders.get(mode), Ui.names(main));
			View beta = Ui.row(main, "beta");
			// The number is the 1-based position followed by a dot even when hidden; in mode 1
			// beta is at index 1, so the text is "2.".
			assertEquals((orders.get(mode).indexOf("beta") + 1) + ".", Ui.text(beta, R.id.number));
			assertEquals(mode < 3 ? View.VISIBLE : View.GONE, beta.findViewById(R.id.number).getVisibility());
			// The subtitle is the formatted modification time, and ", root" is appended only for a
			// root script; the built-in row ends with ", built-in" and a plain script's subtitle
			// has no comma at all.
			assertEquals(Utils.formatDateTime(1000000000000L) + ", root", Ui.text(beta, R.id.sub));
			assertTrue(Ui.text(Ui.row(main, BUILT_IN), R.id.sub).endsWith(", built-in"));
			assertFalse(Ui.text(Ui.row(main, "Alpha"), R.id.sub).contains(","));
		}
		// A .prop without its root flag: the row shows the error and a recycled row keeps no
		// earlier script to tap.
		Scripts.write(new File(Scripts.dir(), "300_3.prop"), "{\"name\":\"NoRoot\",\"src\":\"300_3.sh\",\"args\":\"\"}");
		MainActivity listed = Scripts.start();
		// Passing beta's row as the view to convert makes the adapter reuse it for the broken
		// entry, so the listener beta's row had must be removed.
		View recycled = listed.adapter.getView(Ui.names(listed).indexOf("NoRoot"), Ui.row(listed, "beta"), null);
		assertTrue(Ui.text(recycled, R.id.title).startsWith(listed.getString(R.string.errorf, "")));
		assertFalse(recycled.hasOnClickListeners());
		// The marker keeps a deleted bundled script away; an empty folder shows empty_layout.
		for (File f: Scripts.dir().listFiles()) f.delete();
		MainActivity main = Scripts.start();
		assertEquals(View.VISIBLE, main.findViewById(R.id.empty_layout).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.content).getVisibility());
	}

	/**
	 * The built-in row lists every entry of item_options, while a user's script gets eight, fewer
	 * than the built-in row whose reset entry is at index 8.
	 */
	@Test
	public void rowOptionsRunEditAndCreateShortcut() throws Exception {
		Scripts.write("100_1", "Hello", "exit 0\n", false);
		MainActivity main = Scripts.start();
		ShadowActivity shadow = shadowOf(main);
		Ui.tap(main, BUILT_IN);
		assertEquals(Arrays.asList(main.getResources().getStringArray(R.array.item_options)), Arrays.asList(shadowOf(Ui.dialog()).getItems()));
		Ui.tap(main, "Hello");
		assertEquals(8, shadowOf(Ui.dialog()).getItems().length);

		Ui.option(main, "Hello", 2);
		Intent edit = shadow.getNextStartedActivity();
		assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
		// The editor gets the absolute path of the .sh, not the .prop, and the edit flag set.
		assertEquals(new File(Scripts.dir(), "100_1.sh").getAbsolutePath(), edit.getStringExtra("path"));
		assertTrue(edit.getBooleanExtra("edit", false));

		Ui.option(main, "Hello", 7);
		// The shortcut screen is started for a result; its id is the .prop file name, and the
		// result extra it sends back is shown as a toast.
		ShadowActivity.IntentForResult shortcut = shadow.getNextStartedActivityForResult();
		assertEquals(1011, shortcut.requestCode);
		assertEquals(CreateShortcut.class.getName(), shortcut.intent.getComponent().getClassName());
		assertEquals("100_1.prop", shortcut.intent.getStringExtra("shortcutId"));
		shadow.receiveResult(shortcut.intent, android.app.Activity.RESULT_OK, new Intent().putExtra("result", "Pinned"));
		assertEquals("Pinned", ShadowToast.getTextOfLatestToast());

		// The script exits 0, so once the run has finished the latest dialog is titled with the
		// success string.
		Ui.option(main, "Hello", 0);
		assertTrue(Ui.finished(main));
		assertEquals(main.getString(R.string.success), shadowOf(Ui.dialog()).getTitle());
	}

	/**
	 * The script writes its first argument to out.txt; the target's folder and name both contain a
	 * space, so the file must be passed as one argument for the text to match.
	 */
	@Test
	public void runOnAChosenFileGetsThatFilesPath() throws Exception {
		File out = new File(Scripts.app().getFilesDir(), "out.txt");
		Scripts.write("100_1", "Hello", "echo \"$1\" > " + out.getAbsolutePath() + "\n", false);
		File target = new File(Scripts.app().getCacheDir(), "my files/a b.txt");
		target.getParentFile().mkdirs();
		Scripts.write(target, "x");
		// last_path makes the file chooser open in the target's folder so the file can be picked
		// by name.
		Ui.pref("last_path", target.getParent());
		MainActivity main = Scripts.start();
		Ui.option(main, "Hello", 1);
		Ui.choose("a b.txt");
		assertEquals(main.getString(R.string.apply_conf, "Hello"), shadowOf(Ui.dialog()).getMessage());
		Ui.button(DialogInterface.BUTTON_POSITIVE);
		assertTrue(Ui.finished(main));
		assertEquals(target.getAbsolutePath() + "\n", Utils.readFile(out));
	}

	@Test
	public void exportDeleteAndResetTheBuiltInCopy() throws Exception {
		Scripts.write("100_1", "Hello", "echo hi\n", false);
		MainActivity main = Scripts.start();
		File saved = new File(Environment.getExternalStorageDirectory(), "MPatcher");
		// Export formats 0, 1 and 2 give Hello.mpatch, Hello.mpatch.zip and a plain Hello.sh in
		// the export folder under external storage.
		for (int format = 0; format < 3; format++) {
			Ui.option(main, "Hello", 4);
			shadowOf(Ui.dialog()).clickOnItem(format);
		}
		for (String zip: new String[] {"Hello.mpatch", "Hello.mpatch.zip"}) {
			List<String> entries = new ArrayList<>();
			for (java.util.zip.ZipEntry e: Collections.list(new ZipFile(new File(saved, zip)).entries())) entries.add(e.getName());
			// Both archives hold the .sh entry first and the .prop second, under the script's id
			// rather than its name.
			assertEquals(Arrays.asList("100_1.sh", "100_1.prop"), entries);
		}
		assertEquals("echo hi\n", Utils.readFile(new File(saved, "Hello.sh")));

		// Deleting asks with the script's name, removes both files of the pair and leaves only the
		// built-in row.
		Ui.option(main, "Hello", 6);
		assertEquals(main.getString(R.string.delete, "Hello"), shadowOf(Ui.dialog()).getMessage());
		Ui.button(DialogInterface.BUTTON_POSITIVE);
		assertFalse(new File(Scripts.dir(), "100_1.sh").exists() || new File(Scripts.dir(), "100_1.prop").exists());
		assertEquals(Arrays.asList(BUILT_IN), Ui.names(main));

		// The built-in pair is named by its id; overwriting its .sh and choosing reset must bring
		// back the bytes of the asset of the same name.
		File builtIn = new File(Scripts.dir(), "1600000000000_1001.sh");
		Scripts.write(builtIn, "changed");
		Ui.option(main, BUILT_IN, 8);
		Ui.button(DialogInterface.BUTTON_POSITIVE);
		java.io.ByteArrayOutputStream bundled = new java.io.ByteArrayOutputStream();
		Utils.copyStream(main.getAssets().open("scripts/1600000000000_1001.sh"), bundled);
		assertEquals(bundled.toString("UTF-8"), Utils.readFile(builtIn));
	}

	/**
	 * With no description yet, option 3 shows a text field whose text is written into the .prop as
	 * "description"; the second time the description is shown as the message, with a translate
	 * button, and the negative button opens the script's .sh in the editor.
	 */
	@Test
	public void descriptionIsWrittenThenShownAndItsEditOpensTheScript() throws Exception {
		Scripts.write("100_1", "Hello", "echo hi\n", false);
		MainActivity main = Scripts.start();
		Ui.option(main, "Hello", 3);
		((EditText) shadowOf(Ui.dialog()).getView()).setText("Says hi");
		Ui.button(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Says hi", new ScriptProps(Utils.readFile(new File(Scripts.dir(), "100_1.prop"))).getString("description"));

		Ui.option(main, "Hello", 3);
		assertEquals("Says hi", shadowOf(Ui.dialog()).getMessage());
		assertEquals(main.getString(R.string.translate), Ui.dialog().getButton(DialogInterface.BUTTON_NEUTRAL).getText());
		Ui.button(DialogInterface.BUTTON_NEGATIVE);
		Intent edit = shadowOf(main).getNextStartedActivity();
		assertEquals(new File(Scripts.dir(), "100_1.sh").getAbsolutePath(), edit.getStringExtra("path"));
	}
}
