/*
 * Smoke-tests startup: two scripts written beforehand must appear by name in the main list, the
 * options menu must have a Settings item whose click starts Settings, and both Settings and
 * EditActivity must get through setup without throwing.
 */
package ru.solranor.sheller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;

import unnamed.ScriptProps;

/** The app starts in its host: the main screen lists the scripts, its menu, Settings and the editor open. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void mainScreenListsScriptsAndOpensMenuSettingsAndEditor() throws Exception {
		Scripts.write("100_1", "Hello", "echo hello\n", false);
		Scripts.write("200_2", "Backup", "echo backup\n", false);
		MainActivity main = Scripts.start();

		ListView list = (ListView) main.findViewById(R.id.content);
		List<String> names = new ArrayList<>();
		// Names are read from each adapter item's "name" property, so the checks do not depend on
		// list order.
		for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(((ScriptProps) list.getAdapter().getItem(i)).getString("name"));
		System.out.println("Main screen lists: " + names);
		assertTrue(names.contains("Hello"));
		assertTrue(names.contains("Backup"));

		// RoboMenu lets the options menu be filled and its item clicked without a real action bar.
		RoboMenu menu = new RoboMenu(main);
		assertTrue(main.onCreateOptionsMenu(menu));
		assertNotNull(menu.findItem(R.id.settings));
		ShadowActivity shadow = shadowOf(main);
		assertTrue(shadow.clickMenuItem(R.id.settings));
		Intent settings = shadow.getNextStartedActivity();
		assertEquals(Settings.class.getName(), settings.getComponent().getClassName());
		// Setting up these activities is itself the check: any exception during their creation
		// fails the test.
		Robolectric.buildActivity(Settings.class, settings).setup();
		Robolectric.buildActivity(EditActivity.class).setup();
	}
}
