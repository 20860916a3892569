/*
 * Base activity that picks one of three themes from the app_theme preference before the activity
 * is created, and on API 26 and above sets the light navigation bar flag only for the light theme.
 */
package ru.solranor.sheller;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

public class ThemeActivity extends Activity {

	private void applyTheme() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The preference is stored as a string and defaults to "1", the dark theme; a non-numeric
		// value throws NumberFormatException.
		int themePref = Integer.parseInt(prefs.getString("app_theme", "1"));
		switch (themePref) {
			// Any unknown number falls through to the dark theme.
			default:
			case 1:
				setTheme(R.style.AppThemeDark);
				break;
			case 2:
				setTheme(R.style.AppThemeBlack);
				break;
			case 0:
				setTheme(R.style.AppTheme);
				break;
		}
		if (Build.VERSION.SDK_INT >= 26) {
			int flags;
			View decor = getWindow().getDecorView();
			flags = decor.getSystemUiVisibility();
			if (themePref == 0) {
				flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
			} else {
				flags &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
			}
			decor.setSystemUiVisibility(flags);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setTheme must run before super.onCreate for the theme to apply to this activity.
		applyTheme();
		super.onCreate(savedInstanceState);
	}

}
