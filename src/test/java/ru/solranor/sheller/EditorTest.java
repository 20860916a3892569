/*
 * Robolectric tests that drive EditActivity through its real menu, buttons and dialogs. They then
 * check the editor text, selections and toasts, plus the .sh and .prop pair each script is saved
 * as in Scripts.dir(). The helpers open the editor and wait for loading to finish, rebuild the
 * options menu so each item shows its current state, and read saved pairs back by name. They also
 * advance the main looper's clock for delayed work such as a held undo or a closing dialog.
 */
package ru.solranor.sheller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import unnamed.ScriptProps;

/** The editor's jobs, each started as the user starts it (issue 5); the test run is issue 4's. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

	/** Starts the editor with the intent and waits until a file it was given has been read. */
	static EditActivity open(Intent intent) throws Exception {
		// setup runs the lifecycle through resume. Loading may show waitDialog, so the helper
		// waits until it is gone or never appeared.
		final EditActivity e = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
		assertTrue(Scripts.idleUntil(() -> e.waitDialog == null || !e.waitDialog.isShowing()));
		return e;
	}

	static EditActivity fresh() throws Exception {
		return open(new Intent(Scripts.app(), EditActivity.class));
	}

	static RoboMenu menu(EditActivity e) {
		// A new menu is built on each call, so enabled, checked and icon states are the ones the
		// editor sets now.
		RoboMenu m = new RoboMenu(e);
		e.onCreateOptionsMenu(m);
		return m;
	}

	/** Taps the item of the menu as the editor builds it, so a checkable item has its state. */
	static void click(EditActivity e, int id) {
		e.onOptionsItemSelected(menu(e).findItem(id));
	}

	static int icon(MenuItem item) {
		// The resource id the icon drawable was made from.
		return shadowOf(item.getIcon()).getCreatedFromResId();
	}

	/** The one .prop file that names the script, read back. */
	static ScriptProps saved(String name) throws Exception {
		ScriptProps found = null;
		// Walks every .prop in the scripts folder. A second match fails the test, and no match
		// returns null, which tests use to show that nothing was saved.
		for (File f : Scripts.dir().listFiles()) {
			if (!f.getName().endsWith(".prop")) continue;
			ScriptProps p = new ScriptProps(Utils.readFile(f));
			if (!p.getString("name").equals(name)) continue;
			assertNull("one pair per script", found);
			found = p;
		}
		return found;
	}

	static String text(ScriptProps p) throws Exception {
		// src names the .sh file relative to the scripts folder.
		return Utils.readFile(new File(Scripts.dir(), p.getString("src")));
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static void idle(long ms) {
		// Advances the main looper's clock by ms, running the posted work that falls due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void newScriptFromAddIsSavedAsOnePairAndListed() throws Exception {
		MainActivity main = Scripts.start();
		// The add button starts the editor with no extras, which means a blank new script.
		main.fab.performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertNull(intent.getExtras());
		EditActivity e = open(intent);
		// The new-script template is a shebang line followed by one empty line.
		assertEquals("#!/system/bin/sh\n\n", e.editor.getText().toString());
		// the bundled script is the only pair, so this is script 2
		assertEquals(e.getString(R.string.script, 2), e.nameInput.getText().toString());
		e.nameInput.setText("Mine");
		e.editor.getText().append("echo 1\n");
		click(e, R.id.save);
		assertEquals(e.getString(R.string.saved), toast());
		ScriptProps p = saved("Mine");
		assertEquals("#!/system/bin/sh\n\necho 1\n", text(p));
		assertTrue(new File(Scripts.dir(), p.getString("src")).canExecute());
		// A new pair is named by two runs of digits, such as 300_3.sh.
		assertTrue(p.getString("src").matches("\\d+_\\d+\\.sh"));
		assertEquals("", p.getString("args"));
		assertFalse(p.getBoolean("root"));
		assertFalse(p.has("description"));
		// After a save nothing is left unsaved, so save is disabled.
		assertFalse(menu(e).findItem(R.id.save).isEnabled());

		// onResume reloads the list, which must then include the new script.
		main.onResume();
		ListView list = (ListView) main.findViewById(R.id.content);
		boolean listed = false;
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			listed |= ((ScriptProps) list.getAdapter().getItem(i)).getString("name").equals("Mine");
		assertTrue(listed);
	}

	@Test
	public void saveRefusesEmptyNameOrTextAndOverwritesItsOwnPair() throws Exception {
		EditActivity e = fresh();
		// An empty name is refused first, then an empty text; neither writes a pair.
		e.nameInput.setText("");
		click(e, R.id.save);
		assertEquals(e.getString(R.string.errorf, e.getString(R.string.empty_name)), toast());
		e.nameInput.setText("Twice");
		e.editor.setText("");
		click(e, R.id.save);
		assertEquals(e.getString(R.string.errorf, e.getString(R.string.empty_content)), toast());
		assertNull(saved("Twice"));

		e.editor.setText("echo 1\n");
		click(e, R.id.save);
		// Saving again from the same editor reuses its src file rather than adding another.
		String src = saved("Twice").getString("src");
		e.editor.setText("echo 2\n");
		click(e, R.id.save);
		assertEquals(src, saved("Twice").getString("src"));
		assertEquals("echo 2\n", text(saved("Twice")));
		// a second new script gets a pair of its own
		EditActivity other = fresh();
		other.nameInput.setText("Other");
		click(other, R.id.save);
		assertFalse(src.equals(saved("Other").getString("src")));
	}

	@Test
	public void editOfAScriptLoadsItsPropAndSaveOverwritesIt() throws Exception {
		// A hand-written pair with args and a description, so the test can check that both survive
		// a save.
		Scripts.write("300_3", "Old", "echo old\n", false);
		Scripts.write(new File(Scripts.dir(), "300_3.prop"), "{\"name\":\"Old\",\"src\":\"300_3.sh\",\"args\":\"-v x\",\"root\":false,\"description\":\"About it\"}");
		MainActivity main = Scripts.start();
		ListView list = (ListView) main.findViewById(R.id.content);
		int pos = 0;
		while (!((ScriptProps) list.getAdapter().getItem(pos)).getString("name").equals("Old")) pos++;
		View row = list.getAdapter().getView(pos, null, list);
		String path = new File(Scripts.dir(), "300_3.sh").getAbsolutePath();
		// the Edit of the script's description dialog opens the same file
		row.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(50);
		assertEquals(path, shadowOf(main).getNextStartedActivity().getStringExtra("path"));
		row.performClick();
		// Item 2 of the row's dialog is Edit, which passes the path with edit set to true.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(path, intent.getStringExtra("path"));
		assertTrue(intent.getBooleanExtra("edit", false));

		EditActivity e = open(intent);
		assertEquals("echo old\n", e.editor.getText().toString());
		assertEquals("Old", e.nameInput.getText().toString());
		assertEquals("-v x", ((EditText) e.findViewById(R.id.args)).getText().toString());
		RoboMenu m = menu(e);
		// A file just loaded is unmodified and has no history, so save and undo start disabled.
		// The description item shows because the pair has a description.
		assertFalse(m.findItem(R.id.save).isEnabled());
		assertFalse(m.findItem(R.id.undo).isEnabled());
		assertTrue(m.findItem(R.id.description).isVisible());
		click(e, R.id.description);
		assertEquals("About it", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		e.editor.getText().append("echo new\n");
		// The root item toggles a checkable state that the save writes as root true.
		click(e, R.id.root);
		assertTrue(menu(e).findItem(R.id.root).isChecked());
		click(e, R.id.save);
		ScriptProps p = saved("Old");
		// The save keeps the file name and the fields the editor did not touch.
		assertEquals("300_3.sh", p.getString("src"));
		assertEquals("echo old\necho new\n", text(p));
		assertEquals("-v x", p.getString("args"));
		assertTrue(p.getBoolean("root"));
		assertEquals("About it", p.getString("description"));

		// a script without its .prop is named after its file
		File bare = new File(Scripts.dir(), "400_4.sh");
		Scripts.write(bare, "echo bare\n");
		EditActivity b = open(new Intent(Scripts.app(), EditActivity.class).putExtra("path", bare.getAbsolutePath()).putExtra("edit", true));
		assertEquals("400_4", b.nameInput.getText().toString());
	}

	@Test
	public void aTemplateFillsANewScriptThatSavesAsANewPair() throws Exception {
		File t = new File(Scripts.app().getFilesDir(), "tmpl.sh");
		Scripts.write(t, "echo t\n");
		// edit false treats the file as a template: its text and file name fill a new script. That
		// script counts as unsaved, so save starts enabled.
		EditActivity e = open(new Intent(Scripts.app(), EditActivity.class).putExtra("path", t.getAbsolutePath()).putExtra("edit", false));
		assertEquals("echo t\n", e.editor.getText().toString());
		assertEquals("tmpl", e.nameInput.getText().toString());
		assertTrue(menu(e).findItem(R.id.save).isEnabled());
		e.editor.getText().append("x\n");
		click(e, R.id.save);
		// The copy is saved under the template's name, tmpl, while the template file keeps its
		// original text.
		assertEquals("echo t\nx\n", text(saved("tmpl")));
		assertEquals("echo t\n", Utils.readFile(t));

		// a file that cannot be read is told, and the editor stays usable
		t.delete();
		EditActivity gone = open(new Intent(Scripts.app(), EditActivity.class).putExtra("path", t.getAbsolutePath()).putExtra("edit", false));
		// Only the prefix of the error is compared, since the rest is the exception's message.
		assertTrue(toast().startsWith(e.getString(R.string.errorf, "")));
		gone.editor.getText().append("y");
		assertTrue(menu(gone).findItem(R.id.undo).isEnabled());
	}

	@Test
	public void undoRedoFollowTheHistoryAndRepeatWhileHeld() throws Exception {
		EditActivity e = fresh();
		RoboMenu m = menu(e);
		assertFalse(m.findItem(R.id.undo).isEnabled());
		// With no history, undo is disabled and shows its disabled icon.
		assertEquals(R.drawable.ic_undo_disable, icon(m.findItem(R.id.undo)));
		Editable t = e.editor.getText();
		t.append("a");
		t.append("b");
		t.append("c");
		m = menu(e);
		assertTrue(m.findItem(R.id.undo).isEnabled());
		assertEquals(R.drawable.ic_undo_white, icon(m.findItem(R.id.undo)));
		assertEquals(R.drawable.ic_redo_disable, icon(m.findItem(R.id.redo)));
		click(e, R.id.undo);
		// Undo takes back only the last append, c; the template's final newline comes just before
		// ab.
		assertTrue(t.toString().endsWith("\nab"));
		m = menu(e);
		assertTrue(m.findItem(R.id.redo).isEnabled());
		assertEquals(R.drawable.ic_redo_white, icon(m.findItem(R.id.redo)));
		click(e, R.id.redo);
		assertTrue(t.toString().endsWith("\nabc"));

		idle(50);
		View undo = e.findViewById(R.id.undo);
		// A long press on undo shows a hint and starts repeating; 2 s of held time undo everything
		// back to the template.
		assertTrue(undo.performLongClick());
		assertEquals(e.getString(R.string.hold_undo), toast());
		idle(2000);
		assertEquals("#!/system/bin/sh\n\n", t.toString());
		// Lifting the finger stops the repeat.
		undo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		idle(50);
		View redo = e.findViewById(R.id.redo);
		assertTrue(redo.performLongClick());
		idle(400);
		redo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		idle(2000);
		// Redo held for 400 ms and then released restores only a and b. Further idle time redoes
		// nothing more, so the repeat has stopped.
		assertEquals("#!/system/bin/sh\n\nab", t.toString());
	}

	/** Opens the search bar and types the query. */
	static EditText find(EditActivity e, String text, String query) {
		e.editor.setText(text);
		click(e, R.id.find);
		EditText f = (EditText) e.findViewById(R.id.searchEditText1);
		f.setText(query);
		return f;
	}

	static String sel(EditActivity e) {
		return e.editor.getSelectionStart() + "-" + e.editor.getSelectionEnd();
	}

	static void option(EditActivity e, int id) {
		e.findViewById(R.id.searchImageView1).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		// Calls the popup's listener directly with the chosen item, as a tap on that item would.
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
	}

	@Test
	public void searchBarFindsNextAndPreviousWrappingRoundAndCloses() throws Exception {
		EditActivity e = fresh();
		// In "one two one" the matches are at 0-3 and 8-11.
		find(e, "one two one", "one");
		assertEquals(View.VISIBLE, e.findViewById(R.id.searchLinearLayout1).getVisibility());
		// The search bar takes the name field's place.
		assertEquals(View.GONE, e.nameInput.getVisibility());
		View next = e.findViewById(R.id.searchButton2), prev = e.findViewById(R.id.searchButton1);
		next.performClick();
		assertEquals("0-3", sel(e));
		next.performClick();
		assertEquals("8-11", sel(e));
		next.performClick();
		// Next after the last match wraps to the first, and previous from the first wraps to the
		// last.
		assertEquals("0-3", sel(e));
		prev.performClick();
		assertEquals("8-11", sel(e));
		prev.performClick();
		assertEquals("0-3", sel(e));

		option(e, R.id.search_close);
		assertEquals(View.GONE, e.findViewById(R.id.searchLinearLayout1).getVisibility());
	}

	@Test
	public void caseAndRegexOptionsAreKeptAndUsed() throws Exception {
		EditActivity e = fresh();
		EditText f = find(e, "One one o1e", "one");
		View next = e.findViewById(R.id.searchButton2);
		next.performClick();
		// Search is case-insensitive by default, so One at 0-3 is found first.
		assertEquals("0-3", sel(e));
		option(e, R.id.search_case_sens);
		// Each option toggles and is written to preferences at once.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(e).getBoolean("search_editor_csens", false));
		next.performClick();
		assertEquals("4-7", sel(e));
		next.performClick();
		// When case-sensitive, one occurs only at 4-7, so next wraps back onto the same match.
		assertEquals("4-7", sel(e));

		option(e, R.id.search_regexp);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(e).getBoolean("search_editor_regexp", false));
		f.setText("o\\de");
		next.performClick();
		// The regular expression o\de matches only o1e, at 8-11.
		assertEquals("8-11", sel(e));
		f.setText("o.e");
		View prev = e.findViewById(R.id.searchButton1);
		prev.performClick();
		// Still case-sensitive, o.e matches one and o1e but not One. Previous from 8-11 gives 4-7,
		// then wraps to 8-11.
		assertEquals("4-7", sel(e));
		prev.performClick();
		assertEquals("8-11", sel(e));
		option(e, R.id.search_regexp);
		assertFalse(PreferenceManager.getDefaultSharedPreferences(e).getBoolean("search_editor_regexp", true));
		next.performClick();
		// As plain text, o.e occurs nowhere, and a toast says so.
		assertEquals(e.getString(R.string.not_found), toast());
	}

	@Test
	public void replaceShowsItsRowThenReplacesPastEachReplacementAndAllCounts() throws Exception {
		EditActivity e = fresh();
		find(e, "a b a", "a");
		View replace = e.findViewById(R.id.searchButton3), all = e.findViewById(R.id.searchButton4);
		// Replace-all stays disabled until the replace row is open, and the first replace press
		// only opens that row.
		assertFalse(all.isEnabled());
		replace.performClick();
		assertEquals(View.VISIBLE, e.findViewById(R.id.searchLinearLayout2).getVisibility());
		assertTrue(all.isEnabled());
		assertEquals("a b a", e.editor.getText().toString());
		((EditText) e.findViewById(R.id.searchEditText2)).setText("aa");
		replace.performClick();
		// Each replace changes the next match and continues after the inserted text, so the new aa
		// is not matched again: a b a, then aa b a, then aa b aa.
		assertEquals("aa b a", e.editor.getText().toString());
		replace.performClick();
		assertEquals("aa b aa", e.editor.getText().toString());

		((EditText) e.findViewById(R.id.searchEditText1)).setText("aa");
		((EditText) e.findViewById(R.id.searchEditText2)).setText("c");
		all.performClick();
		// Replacing aa with c changes both matches, and the toast reports 2.
		assertEquals("c b c", e.editor.getText().toString());
		assertEquals(e.getString(R.string.replace_total, 2), toast());

		// One pass from the start: replacements holding the search text, and empty matches, are not found again.
		e.editor.setText("#!/system/bin/sh\necho sh");
		((EditText) e.findViewById(R.id.searchEditText1)).setText("sh");
		((EditText) e.findViewById(R.id.searchEditText2)).setText("bash");
		all.performClick();
		assertEquals("#!/system/bin/bash\necho bash", e.editor.getText().toString());
		assertEquals(e.getString(R.string.replace_total, 2), toast());
		option(e, R.id.search_regexp);
		e.editor.setText("a\nb");
		((EditText) e.findViewById(R.id.searchEditText1)).setText("$");
		((EditText) e.findViewById(R.id.searchEditText2)).setText(";");
		all.performClick();
		// With regular expressions on, $ matches at the end of each line, and each empty match is
		// replaced once, giving a; and b; on their own lines.
		assertEquals("a;\nb;", e.editor.getText().toString());
		assertEquals(e.getString(R.string.replace_total, 2), toast());
	}

	@Test
	public void viewOptionsApplyAndAreKept() throws Exception {
		EditActivity e = fresh();
		e.editor.setText("echo hi\n# note\n");
		click(e, R.id.highlight);
		Editable t = e.editor.getText();
		int comment = 0;
		for (ForegroundColorSpan s : t.getSpans(0, t.length(), ForegroundColorSpan.class))
			if (t.getSpanStart(s) == 8 && s.getForegroundColor() == 0xff757575) comment++;
		assertEquals(1, comment);
		click(e, R.id.wrapping);
		// Turning wrapping on turns horizontal scrolling off.
		assertFalse(e.editor.isHorizontallyScrollable());
		click(e, R.id.line_numbers);
		// The editor is drawn once before the test reads the left padding that leaves room for
		// line numbers.
		e.editor.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
		assertTrue(e.editor.getPaddingLeft() > 0);

		click(e, R.id.font_size);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((SeekBar) d.findViewById(R.id.seekbarSeekBar1)).setProgress(20);
		// The label shows 28 for progress 20, and the accepted size is that many sp, converted
		// with scaledDensity.
		assertEquals("28", ((TextView) d.findViewById(R.id.seekbarTextView1)).getText().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(50);
		float sp = e.getResources().getDisplayMetrics().scaledDensity;
		assertEquals(28 * sp, e.editor.getTextSize(), 0.01);

		EditActivity again = fresh();
		RoboMenu m = menu(again);
		// A fresh editor reads all four view settings back from preferences.
		assertTrue(m.findItem(R.id.highlight).isChecked());
		assertTrue(m.findItem(R.id.wrapping).isChecked());
		assertTrue(m.findItem(R.id.line_numbers).isChecked());
		assertEquals(28 * sp, again.editor.getTextSize(), 0.01);
		click(again, R.id.font_size);
		// The neutral button resets the stored size to 14.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle(50);
		assertEquals(14, PreferenceManager.getDefaultSharedPreferences(e).getInt("font_size", 0));
		click(again, R.id.highlight);
		// Turning highlighting off removes every colour span.
		assertEquals(0, again.editor.getText().getSpans(0, 99, ForegroundColorSpan.class).length);
	}

	@Test
	public void fastScrollThumbDragsTheText() throws Exception {
		EditActivity e = fresh();
		StringBuilder sb = new StringBuilder();
		// 300 lines make the text far taller than the view, so the thumb has room to travel.
		for (int i = 0; i < 300; i++) sb.append("line ").append(i).append('\n');
		e.editor.setText(sb);
		idle(50);
		e.editor.scrollTo(0, 200);
		e.editor.scrollTo(0, 0);
		// The drag starts 2 px inside the right edge near the top and moves to the bottom, which
		// must scroll the text beyond 1000 px.
		int x = e.editor.getWidth() - 2;
		e.editor.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
		e.editor.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, e.editor.getHeight(), 0));
		assertTrue(e.editor.getScrollY() > 1000);
	}

	@Test
	public void selectFileInsertsTheChosenPathAtTheCursor() throws Exception {
		File tool = new File(Scripts.dir(), "bin/tool");
		tool.getParentFile().mkdirs();
		Scripts.write(tool, "x");
		EditActivity e = fresh();
		e.editor.setText("run  now");
		// The text has two spaces, and the cursor sits between them at 4.
		e.editor.setSelection(4);
		click(e, R.id.select_file);
		Dialog d = ShadowDialog.getLatestDialog();
		ListView list = (ListView) d.findViewById(R.id.list);
		int pos = 0;
		while (!list.getAdapter().getItem(pos).toString().equals("tool")) pos++;
		list.getAdapter().getView(pos, null, list).performClick();
		// The path lands between the two spaces, and choosing a file dismisses the dialog.
		assertEquals("run " + tool.getAbsolutePath() + " now", e.editor.getText().toString());
		assertFalse(d.isShowing());
	}

	@Test
	public void otherMenuItemsPasteListColoursAndOpenHelpAndSettings() throws Exception {
		EditActivity e = fresh();
		e.editor.setText("abcd");
		e.editor.setSelection(1, 3);
		((ClipboardManager) e.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("t", "XY"));
		click(e, R.id.paste);
		// Paste replaces the selected bc with the clipboard's XY.
		assertEquals("aXYd", e.editor.getText().toString());

		click(e, R.id.color_list);
		String colours = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		// The colour list pairs each name with its ARGB hex value.
		assertTrue(colours.contains("aliceblue — #FFF0F8FF"));

		click(e, R.id.help);
		Intent help = shadowOf(e).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, help.getAction());
		// Help opens an https page; settings starts the Settings activity.
		assertTrue(help.getData().toString().startsWith("https://"));
		click(e, R.id.settings);
		assertEquals(Settings.class.getName(), shadowOf(e).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void closeAndBackAskToSaveWhenModified() throws Exception {
		EditActivity e = fresh();
		e.nameInput.setText("Kept");
		click(e, R.id.close);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(e.getString(R.string.save_bc), shadowOf(d).getMessage().toString());
		// Yes on the save question saves the default text under Kept and then finishes.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(50);
		assertTrue(e.isFinishing());
		assertEquals("#!/system/bin/sh\n\n", text(saved("Kept")));

		EditActivity dropped = fresh();
		dropped.nameInput.setText("Dropped");
		dropped.onBackPressed();
		// No finishes without writing a pair.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(50);
		assertTrue(dropped.isFinishing());
		assertNull(saved("Dropped"));

		EditActivity saved = fresh();
		click(saved, R.id.save);
		// Once the script is saved, back finishes at once without asking.
		saved.onBackPressed();
		assertTrue(saved.isFinishing());

		// a save that fails keeps the editor open with its error
		EditActivity unnamed = fresh();
		unnamed.nameInput.setText("");
		click(unnamed, R.id.close);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(50);
		assertFalse(unnamed.isFinishing());
		assertEquals(e.getString(R.string.errorf, e.getString(R.string.empty_name)), toast());
	}
}
