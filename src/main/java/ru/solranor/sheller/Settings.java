/*
 * Preference activity of the app: it applies the saved theme and language, loads the preference
 * screen from XML and attaches listeners to individual preferences. It hides some preferences
 * depending on API level, battery optimization state and installed packages. It also holds the
 * actions those listeners call back into: confirmation dialogs, copying installed binaries or
 * zipping scripts into a backup folder on external storage, and extracting bundled binaries or
 * scripts again from assets. scriptsDir, binTag and prefs are set in onCreate and read by these
 * later methods, so those methods depend on onCreate having run.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import unnamed.ScriptProps;

public class Settings extends PreferenceActivity {
    /**
     * files/scripts in internal storage; its parent, the files directory, receives the extracted
     * script assets and the marker files.
     */
    private File scriptsDir;
    SharedPreferences prefs;
    /**
     * CPU ABI tag from Utils.getCpuAbi(false), used to pick architecture-specific binary assets.
     */
    private String binTag;
    String userAgent;
    /**
     * App versionCode, or 0 when the package lookup fails.
     */
    int versionCode;
    boolean hideApktoolM;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // prefs must be read before the theme, and the theme must be set before super.onCreate so
        // the activity's views are built with it.
        applyTheme();
        super.onCreate(savedInstanceState);
        applyLocale(this);
        Utils.setKeepScreenOn(this, prefs.getBoolean("screen_on", false));
        setTitle(R.string.settings);
        addPreferencesFromResource(R.xml.prefs);
        userAgent = prefs.getString("system_ua", null);
        // The WebView user agent is read only once and cached under system_ua. Creating a WebView
        // can throw, and then the fixed string is cached instead, so later launches skip both.
        if (userAgent == null) {
        	try {
				userAgent = new WebView(this).getSettings().getUserAgentString();
			} catch (Exception e) {
				userAgent = "Mozilla/5.0 (Linux; Android 10) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/80.0.3987.119 Mobile Safari/537.36 Apktool_M_Default";
			}
			prefs.edit().putString("system_ua", userAgent).commit();
        }
        hideApktoolM = prefs.getBoolean("hide_apktoolm", false);
        binTag = Utils.getCpuAbi(false);
        scriptsDir = new File(getFilesDir(), "scripts");
        try {
        	versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        	versionCode = 0;
        }
        // These casts require the XML to declare each key with exactly this preference type; a
        // wrong type throws ClassCastException and a missing key leads to a NullPointerException.
        ListPreference themePreference = (ListPreference) findPreference("app_theme");
        themePreference.setOnPreferenceChangeListener(new RecreateListener(this));
        RadioGroupPreference langPreference = (RadioGroupPreference) findPreference("lang");
        langPreference.setOnPreferenceChangeListener(new RecreateOnChangeListener(this));
        CheckBoxPreference screenPreference = (CheckBoxPreference) findPreference("screen_on");
        screenPreference.setOnPreferenceClickListener(new CheckBoxToggleListener(this));
        Preference resetBinPref = findPreference("reset_bin");
        resetBinPref.setOnPreferenceClickListener(new EnableClickListener(this));
        Preference resetScrPref = findPreference("reset_scripts");
        resetScrPref.setOnPreferenceClickListener(new DisableClickListener(this));
        Preference backupBinPref = findPreference("backup_bin");
        backupBinPref.setOnPreferenceClickListener(new SetFlagTrueListener(this));
        Preference backupScrPref = findPreference("backup_scr");
        backupScrPref.setOnPreferenceClickListener(new SetFlagFalseListener(this));
        Preference updateCheckPref = findPreference("check_updates");
        updateCheckPref.setOnPreferenceClickListener(new UpdateCheckClickListener(this));
        Preference openSourcePref = findPreference("open_source");
        // open_source is removed on every launch.
        getPreferenceScreen().removePreference(openSourcePref);
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        Preference batteryPref = findPreference("optimize_battery");
        // isIgnoringBatteryOptimizations exists only from API 23, so the version check must come
        // first; the item stays only while the app is still subject to optimization.
        if (Build.VERSION.SDK_INT < 23 || pm.isIgnoringBatteryOptimizations(getPackageName())) {
        	getPreferenceScreen().removePreference(batteryPref);
        } else {
        	batteryPref.setOnPreferenceClickListener(new SkipOptimizationClickListener(this));
        }
        Preference apktoolMPref = findPreference("apktool_m");
        // Hidden when the hide_apktoolm flag is set or the named package is installed. Otherwise
        // the title is drawn bold in very_light_blue, and a long press on the list gets a listener
        // that holds this preference.
        if (hideApktoolM || Utils.isPackageInstalled("com.example.apktool", getPackageManager())) {
        	getPreferenceScreen().removePreference(apktoolMPref);
        } else {
        	SpannableString spanString = new SpannableString(getString(R.string.apktool_m));
        	spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.very_light_blue)), 0, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        	spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        	apktoolMPref.setTitle(spanString);
        	apktoolMPref.setOnPreferenceClickListener(new ApktoolClickListener(this));
        	getListView().setOnItemLongClickListener(new HideItemLongClickListener(this, apktoolMPref));
        }
    }
    
    /**
     * bin switches the message and title between binaries and scripts, and it hides the zip
     * checkbox for binaries, since only backupScripts takes a zipped flag. The yes listener
     * receives both checkboxes.
     */
    void showBackupDialog(boolean bin) {
        View layout = getLayoutInflater().inflate(R.layout.backup, null);
        TextView textView = (TextView) layout.findViewById(R.id.backupTextView1);
        CheckBox assetsCheckBox = (CheckBox) layout.findViewById(R.id.backupCheckBox1);
        CheckBox zipCheckBox = (CheckBox) layout.findViewById(R.id.backupCheckBox2);
        zipCheckBox.setVisibility(bin ? View.GONE : View.VISIBLE);
        int titleRes;
        if (bin) {
        	textView.setText(R.string.backup_bin_msg);
        	titleRes = R.string.backup_bin;
        } else {
        	textView.setText(R.string.backup_scr_msg);
        	titleRes = R.string.backup_scr;
        }
    	AlertDialog dialog = new AlertDialog.Builder(this)
    		.setCancelable(true)
    		.setTitle(titleRes)
    		.setView(layout)
    		.setPositiveButton(R.string.yes, new SettingsConfirmListener(this, bin, assetsCheckBox, zipCheckBox))
    		.setNegativeButton(R.string.no, null)
    		.create();
    	dialog.show();
    }
    
    /**
     * Confirmation before a reset; the yes listener gets the same bin flag.
     */
    final void showResetDialog(boolean bin) {
    	new AlertDialog.Builder(this)
	    	.setCancelable(true)
	    	.setTitle(bin ? R.string.reset_bin : R.string.reset_scripts)
	    	.setMessage(R.string.sure)
	    	.setPositiveButton(R.string.yes, new ApplyConfirmListener(this, bin))
	    	.setNegativeButton(R.string.no, null)
	    	.create().show();
    }
    
    /**
     * Copies files from scripts/bin into a timestamped cache folder, under a subfolder named by
     * Utils.getCpuAbi(true), together with a marker file. It then hands the list to CopyFilesTask
     * with a uniquely named zip in the external backup folder. If either listing is null it
     * returns without a message; IOException from copying or from creating the marker propagates.
     */
    final void backupBinaries(boolean includingAssets) throws IOException {
    	File[] installedBinFiles = new File(this.scriptsDir, "bin").listFiles(new FileOnlyFilter(this));
    	List assetFiles = Utils.listAssets(getAssets(), "bin");
    	if (installedBinFiles == null || assetFiles == null) {
    		return;
    	}
    	// Without includingAssets, a file is skipped when it is one of these five tools or is
    	// shipped as a bin asset, leaving only other files.
    	String[] tmpBins = {"busybox", "zipalign", "sed", "pngquant", "optipng"};
    	List tmpBinList = new ArrayList(Arrays.asList(tmpBins));
    	File mainDir = new File(getCacheDir(), "bkp_" + System.currentTimeMillis());
    	mainDir.mkdirs();
    	File markerFile = new File(mainDir, "THISMPATCHERBINARYZIP");
    	markerFile.createNewFile();
    	File zipParent = new File(mainDir, Utils.getCpuAbi(true));
    	zipParent.mkdirs();
    	List fileList = new ArrayList();
    	for (int i = 0; i < installedBinFiles.length; i++) {
    		File binFile = installedBinFiles[i];
    		String fileName = binFile.getName();
    		// Only the name checked against the lists swaps a leading dot for an underscore; the
    		// copy keeps the real name. Example: .foo is checked as _foo but copied as .foo.
    		if (fileName.startsWith(".")) {
    			fileName = "_" + fileName.substring(1);
    		}
    		if (!includingAssets) {
    			if (tmpBinList.contains(fileName) || assetFiles.contains("bin/" + fileName)) {
    				continue;
    			}
    		}
    		File destFile = new File(zipParent, binFile.getName());
    		Utils.copyStream(new FileInputStream(binFile), new FileOutputStream(destFile));
    		fileList.add(destFile);
    	}
    	// When nothing was copied, the temp folder is deleted and an error toast is shown instead
    	// of writing an empty zip.
    	if (fileList.isEmpty()) {
    		Utils.deleteRecursively(mainDir);
    		Utils.showThemedToast(this, R.string.error);
    		return;
    	}
    	// The marker is appended after the emptiness check, so it alone never counts as content.
    	fileList.add(markerFile);
    	File mPatcherDir = new File(Environment.getExternalStorageDirectory(), "MPatcher");
    	if (!mPatcherDir.exists()) {
    		mPatcherDir.mkdir();
    	}
    	String zipName = Utils.uniqueFileName(mPatcherDir.getAbsolutePath(), Utils.sanitizeFileName("binaries_backup"), ".zip", 0);
    	File outputFile = new File(mPatcherDir, zipName);
    	new CopyFilesTask(this, this, outputFile, mainDir).execute((File[]) fileList.toArray(new File[fileList.size()]));
    }
    
    /**
     * Each listed script whose matching prop file exists is zipped together with that file, and
     * the archive is named after the prop's name value. Without includingAssets, scripts shipped
     * in assets are skipped. With zipped, the per-script archives go to a temp dir and are packed
     * into one scripts_backup zip; otherwise they are written straight to the external folder.
     */
    final void backupScripts(boolean includingAssets, boolean zipped) throws IOException {
        File[] installedScriptFiles = this.scriptsDir.listFiles(new ShellScriptFilter(this));
        List assetFiles = Utils.listAssets(getAssets(), "scripts");
        if (installedScriptFiles == null || assetFiles == null) {
        	Utils.showThemedToast(this, R.string.error);
        	return;
        }
        String[] exportExts = getResources().getStringArray(R.array.export_exts);
        File cacheDir = Utils.createTempDir();
        File mPatcherDir = new File(Environment.getExternalStorageDirectory(), "MPatcher");
        if (!mPatcherDir.exists()) {
        	mPatcherDir.mkdir();
        }
        for (int i = 0; i < installedScriptFiles.length; i++) {
        	File shFile = installedScriptFiles[i];
        	String sh = shFile.getName();
        	// Drops the last two characters and appends prop, for example run.sh gives run.prop; a
        	// script without that file is skipped.
        	File propFile = new File(this.scriptsDir, sh.substring(0, sh.length() - 2) + "prop");
        	if (!propFile.isFile()) {
        		continue;
        	}
        	if (includingAssets || !assetFiles.contains("scripts/" + sh)) {
        		String propData = Utils.readFile(propFile);
            	ScriptProps props = new ScriptProps(propData);
            	String zipName;
    			File destFile;
            	if (zipped) {
            		// export_exts needs at least two entries, because index 1 is the extension for
            		// each per-script archive.
            		zipName = Utils.uniqueFileName(cacheDir.getAbsolutePath(), Utils.sanitizeFileName(props.getString("name")), exportExts[1], 0);
        			destFile = new File(cacheDir, zipName);
            	} else {
            		zipName = Utils.uniqueFileName(mPatcherDir.getAbsolutePath(), Utils.sanitizeFileName(props.getString("name")), exportExts[1], 0);
        			destFile = new File(mPatcherDir, zipName);
            	}
            	ZipUtils.zipFiles(new File[] {shFile, propFile}, destFile, this.scriptsDir.getAbsolutePath().length() + 1);
        	}
        }
    	if (zipped) {
        	String zipName = Utils.uniqueFileName(mPatcherDir.getAbsolutePath(), Utils.sanitizeFileName("scripts_backup"), ".zip", 0);
    		File destFile = new File(mPatcherDir, zipName);
        	ZipUtils.zipFiles(cacheDir.listFiles(), destFile, cacheDir.getAbsolutePath().length() + 1);
    	}
    	// The temp dir is removed in both modes, after any outer zip has been written.
    	Utils.deleteRecursively(cacheDir);
    	Utils.showThemedToast(this, R.string.success);
    }
    
    /**
     * Extracts bundled assets again. For binaries it first refreshes the bin marker and then
     * extracts each of the five named tools from its bin/<name>-<binTag> asset. It then extracts
     * every other bin asset except all <name>- variants. For scripts it replaces the content
     * marker, deletes old files in the files dir and extracts every scripts asset. Each extraction
     * error is swallowed per file, so one failure does not stop the rest.
     */
    final void resetFiles(boolean binFiles) {
    	String[] binary_names = {"busybox", "zipalign", "sed", "pngquant", "optipng"};
        AssetManager amgr = getAssets();
        if (binFiles) {
        	checkAndClearBinMarker();
            List bin_assets = Utils.listAssets(amgr, "bin");
            if (bin_assets == null || bin_assets.isEmpty()) {
            	return;
            }
            // Architecture-specific binaries are stored as bin/<name>-<tag>
            for (int i = 0; i < binary_names.length; i++) {
            	// A tool is extracted only if an asset exists for this exact binTag; a tool
            	// without one is left as installed.
            	if (bin_assets.contains("bin/" + binary_names[i] + "-" + binTag)) {
            		try {
                		Utils.extractAsset(amgr, this.scriptsDir, "bin/" + binary_names[i], this.binTag, true);
                	} catch (Exception e) {}
            	}
            }
            for (Iterator bin_asset = bin_assets.iterator(); bin_asset.hasNext();) {
                String bin_file = (String) bin_asset.next();
                boolean ignore = false;
                for (int i = 0; i < binary_names.length; i++) {
                	// Skips every per-ABI variant, including those for other ABIs, so none is
                	// extracted under its suffixed name.
                	if (bin_file.startsWith("bin/" + binary_names[i] + "-")) {
                		ignore = true;
                		break;
                	}
                }
                if (ignore) {
                	continue;
                }
                try {
                	Utils.extractAsset(amgr, this.scriptsDir, bin_file, null, true);
                } catch (Exception e) {}
            }
        } else {
            List files_assets = Utils.listAssets(amgr, "scripts");
            if (files_assets == null || files_assets.isEmpty()) {
            	return;
            }
            StringBuilder string_builder = new StringBuilder();
            for (Iterator files_asset = files_assets.iterator(); files_asset.hasNext();) {
                string_builder.append((String) files_asset.next());
            }
            // The marker name carries the md5 of the concatenated asset list, so it changes
            // whenever the bundled script set changes. It is deleted first and created again only
            // after extraction.
            File scripts_mark = new File(this.scriptsDir.getParentFile(), ".scripts_" + Utils.md5(string_builder.toString()));
            if (scripts_mark.exists()) {
            	scripts_mark.delete();
            }
            // Files in the files dir accepted by ScriptsFileFilter2 are deleted before the new
            // extraction.
            File[] old_files = this.scriptsDir.getParentFile().listFiles(new ScriptsFileFilter2(this));
            if (old_files != null) {
	            for (int i = 0; i < old_files.length; i++) {
	            	old_files[i].delete();
	            }
            }
            for (Iterator iter = files_assets.iterator(); iter.hasNext();) {
                try {
                	Utils.extractAsset(amgr, this.scriptsDir.getParentFile(), (String) iter.next(), null, true);
                	
                } catch (Exception e) {}
            }
            try {
            	scripts_mark.createNewFile();
            } catch (Exception e) {}
        }
    }
    
    // Removes other bin check markers; returns true if the current marker had to be created
    private boolean checkAndClearBinMarker() {
    	boolean result = false;
    	// Only the .bin_check_18 marker is kept; every other file accepted by the filter is
    	// deleted.
    	File markFile = new File(this.scriptsDir.getParentFile(), ".bin_check_" + 18);
		File[] list = this.scriptsDir.getParentFile().listFiles(new BinCheckFileFilter2(this));
		if (list != null) {
			for (int i = 0; i < list.length; i++) {
        		File file = list[i];
        		if (!file.equals(markFile)) {
        			file.delete();
        		}
        	}
		}
		if (!markFile.exists()) {
			try {
				markFile.createNewFile();
			} catch (IOException e) {}
			// true is returned even when createNewFile failed.
			result = true;
		}
    	return result;
    }
    
    private void applyTheme() {
        // app_theme maps 0 to AppTheme and 2 to AppThemeBlack; any other value, including the
        // default 1, gives AppThemeDark. A non-numeric stored value throws NumberFormatException.
        int theme = Integer.parseInt(prefs.getString("app_theme", "1"));
        switch (theme) {
            case 0:
            	setTheme(R.style.AppTheme);
            	break;
            case 2:
            	setTheme(R.style.AppThemeBlack);
            	break;
            default:
            	setTheme(R.style.AppThemeDark);
            	break;
        }
        // SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR exists only from API 26.
        if (Build.VERSION.SDK_INT >= 26) {
        	View view = getWindow().getDecorView();
			int oldFlags = view.getSystemUiVisibility();
			// The light navigation bar flag is set only for theme 0 and cleared for every other theme.
			int newFlags = theme == 0 ? oldFlags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR : oldFlags & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
			view.setSystemUiVisibility(newFlags);
        }
    }
    
    @Override
    public void onConfigurationChanged(Configuration config) {
    	super.onConfigurationChanged(config);
    	// Reapplies the app language, since the new configuration carries the device locale.
    	applyLocale(this);
    }
    
    @Override
    public void recreate() {
    	// The locale is set before recreating, so the new instance loads strings in the chosen
    	// language.
    	applyLocale(this);
    	super.recreate();
    }
    
    private void applyLocale(Context context) {
    	String lang = Utils.getAppLanguage(context);
    	// en maps to Locale.ROOT, so the unqualified default resources are used; any other code
    	// becomes a language-only Locale. setDefault also changes formatting for the whole
    	// process.
    	Locale locale = lang.equals("en") ? Locale.ROOT : new Locale(lang);
		Locale.setDefault(locale);
		Configuration configuration;
        // Above API 24 a copy of the configuration is edited. Otherwise the live Configuration
        // object is changed in place, and layout direction is set only from API 17, where it
        // exists. Either way, updateConfiguration then applies the result.
        if (Build.VERSION.SDK_INT > 24) {
        	configuration = new Configuration(context.getResources().getConfiguration());
        	configuration.setLocale(locale);
        	configuration.setLayoutDirection(locale);
        } else {
            configuration = context.getResources().getConfiguration();
            configuration.locale = locale;
            if (Build.VERSION.SDK_INT >= 17) {
        		configuration.setLayoutDirection(locale);
        	}
        }
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }
    
}
