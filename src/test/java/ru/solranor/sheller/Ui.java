/*
 * Helpers for the main-screen tests: they find a script row by its "name" property, build it
 * through the adapter so the row's own click listeners fire, press dialog items and buttons, pick
 * files in the chooser and wait for a run's result. Every action is followed by an idle of the
 * main looper, so the dialogs and updates it posts exist before the next lookup reads the latest
 * dialog.
 */
package ru.solranor.sheller;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ScriptProps;

/** Main-screen helpers: rows as the adapter builds them (their own click listeners), dialogs, the file chooser. */
final class Ui {

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Boolean values are stored as booleans and any other value is cast to String, so another type
	 * throws ClassCastException; commit writes before the next read.
	 */
	static void pref(String key, Object value) {
		android.content.SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(Scripts.app()).edit();
		if (value instanceof Boolean) e.putBoolean(key, (Boolean) value);
		else e.putString(key, (String) value);
		e.commit();
	}

	static List<String> names(List items) {
		List<String> names = new ArrayList<>();
		for (Object o: items) names.add(((ScriptProps) o).getString("name"));
		return names;
	}

	static List<String> names(MainActivity main) {
		List items = new ArrayList();
		// Items come straight from main.adapter, so their order matches the positions that row
		// passes to getView.
		for (int i = 0; i < main.adapter.getCount(); i++) items.add(main.adapter.getItem(i));
		return names(items);
	}

	/** The row of the named script, as the list shows it. */
	static View row(MainActivity main, String name) {
		ListView list = (ListView) main.findViewById(R.id.content);
		// indexOf gives -1 when no script has that name, and the adapter is then asked for
		// position -1.
		return list.getAdapter().getView(names(main).indexOf(name), null, list);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static void tap(MainActivity main, String name) {
		row(main, name).performClick();
		idle();
	}

	static void hold(MainActivity main, String name) {
		row(main, name).performLongClick();
		idle();
	}

	static AlertDialog dialog() {
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Taps the row and picks entry `which` of its options. */
	static void option(MainActivity main, String name, int which) {
		tap(main, name);
		shadowOf(dialog()).clickOnItem(which);
		idle();
	}

	static void button(int which) {
		dialog().getButton(which).performClick();
		idle();
	}

	/** Taps the named file in the open file chooser. */
	static void choose(String name) {
		idle();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
		// Entries are matched on toString, and every match is clicked, not only the first.
		for (int i = 0; i < list.getAdapter().getCount(); i++) if (list.getAdapter().getItem(i).toString().equals(name)) list.getAdapter().getView(i, null, list).performClick();
		idle();
	}

	/** Waits for the run's result dialog. */
	static boolean finished(final MainActivity main) throws Exception {
		// Each poll advances 200 ms and reads the latest alert dialog's title; either the success
		// title or the error title counts as finished, so the caller must check which one it was.
		return Scripts.idleUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			CharSequence title = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle();
			return main.getString(R.string.success).equals(title) || main.getString(R.string.error).equals(title);
		});
	}
}
