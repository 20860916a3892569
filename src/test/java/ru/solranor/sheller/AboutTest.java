/*
 * Starts the main screen, opens About from the menu and checks the dialog's version line. It then
 * checks that the negative button opens the website and the neutral one a list of three links,
 * each started as a view intent.
 */
package ru.solranor.sheller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 10: the About dialog, its website and its thanks links. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	@Test
	public void aboutShowsVersionAndAbiAndOpensWebsiteAndThanksLinks() {
		MainActivity main = Scripts.start();
		shadowOf(main).clickMenuItem(R.id.about);
		// The message must end with the version string built from 1.0(1) and the full ABI.
		assertTrue(shadowOf(Ui.dialog()).getMessage().toString().endsWith(main.getString(R.string.version, "1.0(1) / " + Utils.getCpuAbi(true))));
		Ui.button(DialogInterface.BUTTON_NEGATIVE);
		Intent site = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals(main.getString(R.string.website_link), site.getDataString());
		Ui.button(DialogInterface.BUTTON_NEUTRAL);
		assertEquals(3, shadowOf(Ui.dialog()).getItems().length);
		for (int i = 0; i < 3; i++) {
			shadowOf(Ui.dialog()).clickOnItem(i);
			Intent link = shadowOf(main).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, link.getAction());
			// The first link goes to one site and the other two to another.
			assertTrue(link.getDataString().startsWith(i == 0 ? "https://yoomoney.ru/" : "https://4pda.to/"));
		}
	}
}
