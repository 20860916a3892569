/*
 * Exercises multi-selection, the selection menu, favourites, the last-run entry, back handling and
 * the floating button of MainActivity. Each test starts from the two plain scripts written in the
 * Before method plus the bundled one, so "all" means three rows. The menu is rebuilt on demand so
 * each check sees the state after the last action.
 */
package ru.solranor.sheller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3, 4, 5 and 9: selection, favourites, history, the fab. */
@RunWith(RobolectricTestRunner.class)
public class SelectionTest {

	static final String BUILT_IN = ScriptListTest.BUILT_IN;

	/**
	 * Runs before every test, so each starts with Hello, World and the built-in script.
	 */
	@Before
	public void scripts() throws Exception {
		Scripts.write("100_1", "Hello", "exit 0\n", false);
		Scripts.write("200_2", "World", "exit 0\n", false);
	}

	/**
	 * A fresh menu is inflated on each call, so item visibility and titles reflect the current
	 * selection and favourites filter.
	 */
	static RoboMenu menu(MainActivity main) {
		RoboMenu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		return menu;
	}

	/**
	 * Names of the rows the adapter reports as selected.
	 */
	static java.util.List<String> selected(MainActivity main) {
		return Ui.names(main.adapter.getSelected());
	}

	@Test
	public void selectionMenuTogglesSelectsAllExportsDeletesAndCancels() throws Exception {
		MainActivity main = Scripts.start();
		ShadowActivity shadow = shadowOf(main);
		Ui.hold(main, "Hello");
		assertEquals(Arrays.asList("Hello"), selected(main));
		// While something is selected the menu swaps to selection actions: apply_to is present and
		// settings is not.
		assertNotNull(menu(main).findItem(R.id.apply_to));
		assertNull(menu(main).findItem(R.id.settings));
		Ui.tap(main, "World");
		assertEquals(Arrays.asList("Hello", "World"), selected(main));
		Ui.tap(main, "World");
		assertEquals(Arrays.asList("Hello"), selected(main));
		shadow.clickMenuItem(R.id.select_all);
		// Select all takes both scripts and the built-in one.
		assertEquals(3, selected(main).size());
		shadow.clickMenuItem(R.id.cancel);
		assertFalse(main.adapter.hasSelection());

		Ui.hold(main, "Hello");
		Ui.tap(main, "World");
		shadow.clickMenuItem(R.id.export);
		// Entry 1 of the export dialog writes one .mpatch.zip per selected script, and exporting
		// ends the selection.
		shadowOf(Ui.dialog()).clickOnItem(1);
		File saved = new File(Environment.getExternalStorageDirectory(), "MPatcher");
		assertTrue(new File(saved, "Hello.mpatch.zip").isFile() && new File(saved, "World.mpatch.zip").isFile());
		assertFalse(main.adapter.hasSelection());

		Ui.hold(main, "Hello");
		Ui.tap(main, "World");
		shadow.clickMenuItem(R.id.delete);
		// The confirmation counts the selected scripts instead of naming them.
		assertEquals("Delete 2 scripts?", shadowOf(Ui.dialog()).getMessage());
		Ui.button(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList(BUILT_IN), Ui.names(main));
		for (String f: new String[] {"100_1.sh", "100_1.prop", "200_2.sh", "200_2.prop"}) assertFalse(new File(Scripts.dir(), f).exists());

		Scripts.write("300_3", "Third", "exit 0\n", false);
		main.refreshList();
		Ui.pref("last_path", Scripts.dir().getPath());
		Ui.hold(main, "Third");
		Ui.tap(main, BUILT_IN);
		shadow.clickMenuItem(R.id.apply_to);
		Ui.choose("300_3.sh");
		// With a selection, the confirmation lists the names joined by ", " in the order they were
		// selected.
		assertEquals(main.getString(R.string.apply_conf, "Third, " + BUILT_IN), shadowOf(Ui.dialog()).getMessage());
	}

	/**
	 * The first back press only clears the selection; the next one shows the exit toast. After 2.1
	 * s the two-second window has passed, so the third press only starts a new window and the
	 * fourth, within it, finishes the activity.
	 */
	@Test
	public void backClearsTheSelectionThenTwoPressesWithinTwoSecondsLeave() {
		MainActivity main = Scripts.start();
		Ui.hold(main, "Hello");
		main.onBackPressed();
		assertFalse(main.adapter.hasSelection());
		main.onBackPressed();
		assertEquals(main.getString(R.string.exit_toast), ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		main.onBackPressed();
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	/**
	 * Option 5 toggles a script's favourite star. clear_fav is shown only while the favourites
	 * filter is on; favOrAll switches the filter, the title and its own title, and clearing after
	 * confirmation leaves the filtered list empty. Toggling World twice leaves it unmarked.
	 */
	@Test
	public void favouritesToggleFilterAndClear() {
		MainActivity main = Scripts.start();
		Ui.option(main, "Hello", 5);
		assertEquals(View.VISIBLE, Ui.row(main, "Hello").findViewById(R.id.favorite).getVisibility());
		assertEquals(View.GONE, Ui.row(main, "World").findViewById(R.id.favorite).getVisibility());
		assertFalse(menu(main).findItem(R.id.clear_fav).isVisible());

		shadowOf(main).clickMenuItem(R.id.favOrAll);
		assertEquals(Arrays.asList("Hello"), Ui.names(main));
		assertEquals(main.getString(R.string.favorites), main.getTitle());
		assertEquals(main.getString(R.string.all_scripts), menu(main).findItem(R.id.favOrAll).getTitle());
		assertTrue(menu(main).findItem(R.id.clear_fav).isVisible());
		shadowOf(main).clickMenuItem(R.id.clear_fav);
		Ui.button(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Collections.emptyList(), Ui.names(main));

		shadowOf(main).clickMenuItem(R.id.favOrAll);
		assertEquals(main.getString(R.string.all_scripts), main.getTitle());
		Ui.option(main, "World", 5);
		Ui.option(main, "World", 5);
		assertEquals(View.GONE, Ui.row(main, "World").findViewById(R.id.favorite).getVisibility());
	}

	/**
	 * The last entry stays hidden until something has been run; it then reselects the scripts of
	 * that run.
	 */
	@Test
	public void lastReselectsTheScriptsOfTheLastRun() throws Exception {
		MainActivity main = Scripts.start();
		assertFalse(menu(main).findItem(R.id.last).isVisible());
		Ui.option(main, "Hello", 0);
		assertTrue(Ui.finished(main));
		assertTrue(menu(main).findItem(R.id.last).isVisible());
		shadowOf(main).clickMenuItem(R.id.last);
		assertEquals(Arrays.asList("Hello"), selected(main));
		// With none of them left, nothing is selected.
		main.adapter.clearSelection();
		// With the .prop gone Hello drops out of the list, so the last run matches nothing: no
		// selection and an empty toast.
		new File(Scripts.dir(), "100_1.prop").delete();
		main.refreshList();
		shadowOf(main).clickMenuItem(R.id.last);
		assertFalse(main.adapter.hasSelection());
		assertEquals(main.getString(R.string.empty), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * With no selection a click on the fab opens the editor and a long click opens the import
	 * dialog with its list. With a selection, a click opens a popup menu whose select_all takes
	 * all three rows and a long click clears the selection.
	 */
	@Test
	public void fabAddsImportsAndServesTheSelection() {
		MainActivity main = Scripts.start();
		main.fab.performClick();
		assertEquals(EditActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.fab.performLongClick();
		Ui.idle();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.list));

		Ui.hold(main, "Hello");
		main.fab.performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		popup.getMenu().performIdentifierAction(R.id.select_all, 0);
		assertEquals(3, selected(main).size());
		main.fab.performLongClick();
		assertFalse(main.adapter.hasSelection());
		// An empty selection starts nothing.
		main.applyButton.performClick();
		assertEquals(main.getString(R.string.empty), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * With the fab preference off there is no fab, and add and open move into the options menu
	 * with the same effects.
	 */
	@Test
	public void withoutTheFabTheMenuAddsAndImports() {
		Ui.pref("fab", false);
		MainActivity main = Scripts.start();
		assertNull(main.fab);
		assertTrue(menu(main).findItem(R.id.add).isVisible() && menu(main).findItem(R.id.open).isVisible());
		shadowOf(main).clickMenuItem(R.id.add);
		assertEquals(EditActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		shadowOf(main).clickMenuItem(R.id.open);
		Ui.idle();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.list));
	}
}
