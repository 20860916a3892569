/*
 * Base activity that applies the theme and language chosen in the default shared preferences. The
 * theme is set before the superclass creates the activity. The locale is pushed into the resources
 * after creation, on each configuration change and before each recreate, so strings keep the
 * chosen language.
 */
package ru.solranor.sheller;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import java.util.Locale;

public class ThemedActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		applyTheme();
		super.onCreate(savedInstanceState);
		applyLocale(this);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		applyLocale(this);
	}
	
	@Override
	public void recreate() {
		applyLocale(this);
		super.recreate();
	}

	private void applyTheme() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The preference is stored as a string. The default "1", and any value other than 0 or 2,
		// selects the dark theme; a non-numeric value makes parseInt throw.
		int theme = Integer.parseInt(prefs.getString("app_theme", "1"));
		switch(theme) {
			case 0:
				setTheme(R.style.AppTheme);
			break;
			case 2:
				setTheme(R.style.AppThemeBlack);
			break;
			default:
				setTheme(R.style.AppThemeDark);
		}
		if (Build.VERSION.SDK_INT >= 26) {
			View decorView = getWindow().getDecorView();
            int systemUiVisibility = decorView.getSystemUiVisibility();
			// From API 26, the light navigation bar flag is set only for the light theme (0) and
			// cleared for every other theme.
			decorView.setSystemUiVisibility((theme == 0) ? systemUiVisibility | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR : systemUiVisibility & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
		}
	}

	private void applyLocale(Context context) {
		Configuration config;
		String lang = Utils.getAppLanguage(context);
		// "en" maps to the root locale, so the default resources are used; any other code builds a
		// locale from itself.
		Locale locale = (lang.equals("en")) ? Locale.ROOT : new Locale(lang);
		Locale.setDefault(locale);
		// Above Nougat a changed copy of the configuration is applied; older versions change the
		// current configuration object in place.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
			config = new Configuration(
				context.getResources().getConfiguration()
			);
			config.setLocale(locale);
			config.setLayoutDirection(locale);
		} else {
			config = context.getResources().getConfiguration();
			config.locale = locale;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				config.setLayoutDirection(locale);
			}
		}
		Resources resources = context.getResources();
		resources.updateConfiguration(
			config,
			resources.getDisplayMetrics()
		);
	}

}
