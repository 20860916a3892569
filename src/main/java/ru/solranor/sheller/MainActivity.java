/*
 * Keeps a library of shell scripts, stored as pairs of .sh and .prop files in an app-private
 * scripts directory, and runs selected ones through a ShellSession against a file the user picks,
 * showing output in a progress dialog. Startup runs in two stages: onCreate reads preferences and
 * wires the views, then requestPermissions calls init once storage access is held, either directly
 * or from onRequestPermissionsResult. init extracts bundled assets, marks binaries executable,
 * loads the list and handles the launch intent. Favorites and run history are JSON lists of script
 * base names (src without its extension) kept in the default SharedPreferences. The inner listener
 * classes carry the values captured by dialogs and menus back into the activity's methods.
 */
package ru.solranor.sheller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import unnamed.ConfigException;
import unnamed.JsonList;
import unnamed.ScriptProps;
import unnamed.Translator;

public class MainActivity extends ThemedActivity {
	
	/**
	 * permissionRequestCode links requestPermissions to onRequestPermissionsResult;
	 * resultRequestCode is the only code onActivityResult handles itself.
	 */
	private final int permissionRequestCode=1010, resultRequestCode=1011;
	/**
	 * Source language handed to Translator; the target language comes from the device at click
	 * time.
	 */
	private final String translateSource="auto";
	
	SharedPreferences prefs;
	File scriptsDir;
	/**
	 * Asset paths listed under "scripts" by init; installAssets hashes their joined names to
	 * decide whether they must be extracted again.
	 */
	List assetScripts;
	/**
	 * One list instance shared with the adapter: refreshList clears and refills it in place
	 * instead of replacing it.
	 */
	private List scripts;
	ScriptListAdapter adapter;
	/**
	 * Stays false until init has run, so onResume does not call refreshList while scriptsDir is
	 * still null, for example while the permission prompt is open.
	 */
	private boolean scriptsLoaded=false;
	private ListView contentList;
	private LinearLayout emptyLayout, header, applyWrapper;
	private TextView headerText;
	Button applyButton;
	/**
	 * Read once in onCreate; onResume compares it with the stored preference and recreates the
	 * activity when they differ.
	 */
	private boolean fabEnabled;
	FloatingButton fab;
	/**
	 * theme 0 selects dark icons and a light header, larger values select white icons and a dark
	 * header; sorting is only compared in onResume.
	 */
	int theme=1, sorting=0;
	boolean showNumbers, favoritesOnly=false;
	/**
	 * Set only by a patch intent; when non-null, a selection is applied to scripts through the
	 * play button or apply bar instead of the selection menu.
	 */
	String realPath=null;
	private String realApkPath=null;
	private Uri patchUri=null;
	private String cpuAbi;
	String userAgent;
	/**
	 * Set by the first back press and cleared by ResetFlagRunnable 2000 ms later; a second press
	 * in that window finishes.
	 */
	boolean exitPending=false;
	/**
	 * True between onStart and onStop; shouldNotify reads it to skip notifications while the
	 * activity is visible.
	 */
	private boolean started=false;
	/**
	 * Replaced with a fresh session by runScript or RetryFileListener before each executeScript
	 * chain begins.
	 */
	ShellSession shellSession;
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.main);
		
		prefs=PreferenceManager.getDefaultSharedPreferences(this);
		
		fabEnabled=prefs.getBoolean("fab", true);
		showNumbers=prefs.getBoolean("show_numbers", true);
		// A stored value of "1" opens the list in favorites-only mode; any other value shows all
		// scripts.
		favoritesOnly=prefs.getString("open_at_start", "0").equals("1");
		// List preferences are stored as strings and parsed here; a non-numeric stored value would
		// throw NumberFormatException.
		sorting=Integer.parseInt(prefs.getString("sorting", "0"));
		theme=Integer.parseInt(prefs.getString("app_theme", "1"));
		
		// The user agent is cached, so the WebView below is created only on the first launch or
		// after the preference is cleared.
		userAgent=prefs.getString("system_ua", null);
		if (userAgent == null) {
			try {
				// A throwaway WebView is built just to read the platform's default user agent
				// string; any failure falls back to the fixed string below.
				WebView web=new WebView(this);
				WebSettings settings=web.getSettings();
				userAgent=settings.getUserAgentString();
			} catch (Exception ex) {
				userAgent="Mozilla/5.0 (Linux; Android 10) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/80.0.3987.119 Mobile Safari/537.36 Apktool_M_Default";
			}
			prefs.edit().putString("system_ua", userAgent).commit();
		}
		
		scripts=new ArrayList();
		// The adapter is created before the views so that contentList can be bound to it at once.
		adapter=new ScriptListAdapter(this, scripts);
		
		header=(LinearLayout) findViewById(R.id.header);
		headerText=(TextView) findViewById(R.id.header_text);
		headerText.setTextIsSelectable(true);
		headerText.setBackgroundColor(theme > 0 ? 0xff444444 : 0xffcccccc);
		emptyLayout=(LinearLayout) findViewById(R.id.empty_layout);
		applyWrapper=(LinearLayout) findViewById(R.id.apply_wrapper);
		applyButton=(Button) findViewById(R.id.apply_button);
		applyButton.setOnClickListener(new RunClickListener());
		
		contentList=(ListView) findViewById(R.id.content);
		contentList.setAdapter(adapter);
		
		// Used by installAssets to choose ABI-specific binaries named bin/<name>-<abi>.
		cpuAbi=Utils.getCpuAbi(false);
		
		// Short permission names; requestPermissions adds the "android.permission." prefix and
		// calls init when nothing is missing.
		requestPermissions(this, new String[] {"READ_EXTERNAL_STORAGE", "WRITE_EXTERNAL_STORAGE"});
		
	}
	
	private void init() {
		
		// Must be listed before installAssets, which reads assetScripts to build the scripts
		// marker.
		assetScripts=Utils.listAssets(getAssets(), "scripts");
		scriptsLoaded=true;
		
		scriptsDir=new File(getFilesDir(), "scripts");
		
		// A plain file occupying the directory's name is deleted and replaced with a directory.
		if (!scriptsDir.exists()) scriptsDir.mkdirs();
		else if (!scriptsDir.isDirectory()) {
			scriptsDir.delete();
			scriptsDir.mkdirs();
		}
		
		File tempSh=new File(scriptsDir, ".temp_script.sh");
		// Any leftover temporary script is removed at each start.
		if (tempSh.exists()) tempSh.delete();
		
		// Order matters: binaries must exist before they are made executable, and the list is
		// loaded before the launch intent can show the header and dialogs.
		installAssets();
		makeBinariesExecutable();
		refreshList();
		// Handles the launch intent the same way as a later one, so a patch or import that opened
		// the app is acted on.
		onNewIntent(getIntent());
		if (fabEnabled) setupFab();
		
		try {
			Utils.requestIgnoreBatteryOptimization(this);
		} catch (Exception ex) {}
		
		// On API 30 and above the scoped-storage dialog appears while its preference is still
		// true.
		if (Build.VERSION.SDK_INT > 29 && prefs.getBoolean("scoped_storage_dialog", true)) Utils.showScopedStorageDialog(this);
		
		if (prefs.getBoolean("auto_update", true)) scheduleUpdateCheck();
		
	}
	
	private void scheduleUpdateCheck() {
		try {
			int freq=prefs.getInt("update_freq", 1);
			long lastCheck=prefs.getLong("last_check", 0);
			// freq is a number of days; the long multiplier avoids int overflow. With freq 1 and
			// last_check 0 (never checked), the elapsed time is always at least 86400000 ms, so
			// the first run always checks.
			if (System.currentTimeMillis() - lastCheck >= freq * 86400000L) {
				int versionCode=getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
				// Posted 100 ms later on the main thread's handler; the runnable records
				// last_check when it starts the task.
				new Handler().postDelayed(new CheckUpdateRunnable(versionCode), 100);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	private void createScript(String name, String content) {
		// Internal names are the current millisecond time plus a random 4-digit number, e.g.
		// "1234_5678", giving "1234_5678.sh" and "1234_5678.prop"; they start with a digit, which
		// PropFileFilter requires.
		String iName=System.currentTimeMillis() + "_" + Utils.randomInt(1000, 9999);
		String sh=iName + ".sh", prop=iName + ".prop";
		// Empty content or name throws before any file is written, with a message from resources.
		if (content.equals("")) throw new NullPointerException(getString(R.string.empty_content));
		if (name.equals("")) throw new NullPointerException(getString(R.string.empty_name));
		ScriptProps props=new ScriptProps();
		props.put("name", name);
		props.put("src", sh);
		props.put("args", "");
		props.put("root", false);
		File scriptFile=new File(scriptsDir, sh);
		// The script is written and made executable before its .prop, so a listed .prop always has
		// its script in place.
		Utils.writeFile(scriptFile, content);
		scriptFile.setExecutable(true);
		Utils.writeFile(new File(scriptsDir, prop), props.toString());
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		if (intent != null && intent.getData() != null) {
			final Uri data=intent.getData();
			
			// A patch hand-off is recognised by its custom MIME type plus a realPath extra; it
			// stores the target path and shows it in the header instead of importing anything.
			if ("application/ru.solranor.sheller-patch".equals(intent.getType()) && intent.hasExtra("realPath")) {
				realPath=intent.getStringExtra("realPath");
				if (intent.hasExtra("realApkPath")) realApkPath=intent.getStringExtra("realApkPath");
				header.setVisibility(View.VISIBLE);
				headerText.setText(getString(R.string.path, realPath));
				patchUri=data;
				showToast(R.string.select_patch);
			} else {
				try {
					// Any other data URI is an import: its display name decides how the file is
					// copied later.
					String path=Utils.getFileName(this, data);
					String msg=getString(R.string.imprt, path);
					// This descriptor is kept open and passed to SaveFileClickListener, which
					// reads it only if the user confirms.
					ParcelFileDescriptor inputPFD=getContentResolver().openFileDescriptor(data, "r");
					if (path.endsWith(".mpatch") || path.endsWith(".mpatch.zip")) {
						// A second descriptor is opened so the zip description can be read here
						// without consuming the stream kept for the copy.
						ParcelFileDescriptor pfd=getContentResolver().openFileDescriptor(data, "r");
						String description=Utils.readZipDescription(new FileInputStream(pfd.getFileDescriptor()));
						if (description != null) msg=description + "\n\n" + msg;
					}
					new AlertDialog.Builder(this)
					.setMessage(msg)
					.setPositiveButton(R.string.yes, new SaveFileClickListener(path, inputPFD))
					.setNegativeButton(R.string.no, null)
					.create().show();
				} catch (Exception ex) {
					showToast(getString(R.string.errorf, ex.getMessage()));
				}
			}
		}
	}
	
	@Override
	protected void onStart() {
		started=true;
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		started=false;
		super.onStop();
	}  
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if (prefs == null) {
			prefs=PreferenceManager.getDefaultSharedPreferences(this);
			theme=Integer.parseInt(prefs.getString("app_theme", "1"));
		}
		
		// Continues only when theme, FAB preference and sorting still match what this instance was
		// built with; any change recreates the activity so onCreate applies it.
		if (theme == Integer.parseInt(prefs.getString("app_theme", "1")) && (!fabEnabled ? !prefs.getBoolean("fab", true) : prefs.getBoolean("fab", true)) && sorting == Integer.parseInt(prefs.getString("sorting", "0"))) {
			showNumbers=prefs.getBoolean("show_numbers", true);
			// Screen-on and number display are applied on each resume, so changes made in Settings
			// take effect without a restart.
			Utils.setKeepScreenOn(this, prefs.getBoolean("screen_on", false));
			if (scriptsLoaded) refreshList();
			if (realPath == null) header.setVisibility(View.GONE);
			else {
				header.setVisibility(View.VISIBLE);
				headerText.setText(getString(R.string.path, realPath));
			}
			invalidateOptionsMenu();
		} else recreate();
	}
	
	@Override
	public void onBackPressed() {
		// Back first leaves selection mode; only outside it does the double-press exit apply.
		if (adapter.isSelectionMode()) adapter.clearSelection();
		else if (exitPending) finish();
		else {
			exitPending=true;
			showToast(R.string.exit_toast);
			new Handler().postDelayed(new ResetFlagRunnable(), 2000);
		}
	}
	
	@Override
	public void finish() {
		// With force_exit on, the task is finished and then the process is killed, so nothing
		// keeps running in the background.
		if (prefs.getBoolean("force_exit", false)) {
			if (Build.VERSION.SDK_INT >= 21) finishAndRemoveTask();
			else super.finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		} else super.finish();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater=getMenuInflater();
		// The selection menu appears only when there is no patch target; with a target, selection
		// is handled by the FAB or the apply bar.
		if (adapter.isSelectionMode() && realPath == null) inflater.inflate(R.menu.main_selection, menu);
		else {
			inflater.inflate(R.menu.main, menu);
			
			// Add and open menu items replace the FAB when it is disabled.
			menu.findItem(R.id.add).setVisible(!fabEnabled);
			menu.findItem(R.id.open).setVisible(!fabEnabled);
			menu.findItem(R.id.clear_fav).setVisible(favoritesOnly);
			// "Run last" appears only once a history list has been stored.
			menu.findItem(R.id.last).setVisible(prefs.getString("history", null) != null);
			
			if (favoritesOnly) menu.findItem(R.id.favOrAll).setTitle(R.string.all_scripts);
			else menu.findItem(R.id.favOrAll).setTitle(R.string.favorites);
		}
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Cases that return true consume the item; those that break fall through to the superclass
		// call after the switch.
		switch (item.getItemId()) {
			case R.id.settings:
				startActivity(new Intent(this, Settings.class));
			return true;
			case R.id.add:
				startActivity(new Intent(this, EditActivity.class));
			return true;
			case R.id.open:
				openFileChooser();
			return true;
			case R.id.favOrAll:
				// Toggling the view rebuilds the list and the menu so that the title and the
				// clear-favorites item follow the mode.
				favoritesOnly=!favoritesOnly;
				refreshList();
				invalidateOptionsMenu();
			break;
			case R.id.clear_fav:
				new AlertDialog.Builder(this)
				.setTitle(R.string.clear_favorites)
				.setMessage(R.string.sure)
				.setPositiveButton(R.string.yes, new ClearFavoritesClickListener())
				.setNegativeButton(R.string.no, null)
				.create().show();
			break;
			case R.id.last:
				try {
					openHistory();
				} catch (ConfigException jex) {
					showToast(R.string.error);
				}
			break;
			case R.id.about:
				showAbout();
			return true;
			case R.id.exit:
				finish();
			return true;
			case R.id.apply_to:
				List<ScriptProps> selectProps=adapter.getSelected();
				startScripts(selectProps);
			break;
			case R.id.select_all:
				adapter.selectAll();
			break;
			case R.id.export:
				exportScripts();
			return true;
			case R.id.delete:
				deleteSelected();
			return true;
			case R.id.cancel:
				adapter.clearSelection();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	// Returns true when the marker for the current binaries is newly created
	private boolean checkBinMarker() {
		// The fixed number in the marker name identifies the bundled binary set; markers carrying
		// another number are deleted, so changing it triggers a fresh extraction.
		File dir=scriptsDir.getParentFile(), marker=new File(dir, ".bin_check_" + 18);
		File[] markers=dir.listFiles(new BinCheckFileFilter());
		if (markers != null) for (File item: markers) if (!item.equals(marker)) item.delete();
		if (!marker.exists()) {
			try {
				marker.createNewFile();
			} catch (IOException ex) {}
			// Returns true even when the marker could not be created, so the next launch also
			// counts as a first install.
			return true;
		}
		return false;
	}
	
	private void installAssets() {
		
		boolean firstInstall=checkBinMarker();
		
		String[] bins={"busybox", "zipalign", "sed", "pngquant", "optipng"};
		AssetManager assetManager=getAssets();
		List assets=Utils.listAssets(assetManager, "bin");
		if (assets != null && !assets.isEmpty()) {
			// For each known tool, only the copy built for this device's ABI is extracted, with
			// cpuAbi passed alongside the base asset path.
			for (int i=0; i < bins.length; i++) {
				
				String bin=bins[i];
				String searchAbi="bin/" + bin + "-" + cpuAbi;
				
				if (assets.contains(searchAbi)) {
					try {
						Utils.extractAsset(assetManager, scriptsDir, "bin/" + bin, cpuAbi, firstInstall);
					} catch (Exception e) {}
				}
			}
			// Every other bin asset is extracted as is; names starting with a known tool name and
			// a dash are skipped, so no other ABI's variant is copied.
			for (Object item: assets) {
				String libStr=(String) item;
				boolean skip=false;
				for (int i=0; i < bins.length; i++) {
					String bin=bins[i];
					if (libStr.startsWith("bin/" + bin + "-")) {
						skip=true;
						break;
					}
				}
				if (!skip) {
					try {
						Utils.extractAsset(assetManager, scriptsDir, libStr, null, firstInstall);
					} catch (Exception e) {}
				}
			}
		}
		
		if (assetScripts != null && !assetScripts.isEmpty()) {
			StringBuilder str=new StringBuilder();
			for (Object item: assetScripts) str.append((String) item);
			// The marker name embeds an MD5 of the concatenated script asset paths; adding,
			// removing or renaming a bundled script changes the hash and forces extraction again.
			File markerFile=new File(scriptsDir.getParentFile(), ".scripts_" + Utils.md5(str.toString()));
			if (markerFile.exists()) return;
			File[] markers=scriptsDir.getParentFile().listFiles(new ScriptsFileFilter());
			// Markers from older script sets are removed before extracting, so only the current
			// hash is left.
			if (markers != null) for (int i=0; i < markers.length; i++) markers[i].delete();
			for (Object item: assetScripts) {
				try {
					// Script assets are extracted into the parent of scriptsDir, with false passed
					// where the binaries pass firstInstall.
					Utils.extractAsset(assetManager, scriptsDir.getParentFile(), (String) item, null, false);
				} catch (Exception e) {}
			}
			try {
				// The marker is created only after the extraction attempts, so an interrupted run
				// is repeated on the next start.
				markerFile.createNewFile();
			} catch (Exception e) {}
		}
		
	}
	
	private void makeBinariesExecutable() {
		File dir=new File(scriptsDir, "bin");
		if (dir.isDirectory()) {
			// Every entry in scripts/bin except "jbsdiff" is made read-only and then executable.
			File[] binaries=dir.listFiles(new JarFilenameFilter());
			if (binaries != null) for (int i=0; i < binaries.length; i++) {
				File binary=binaries[i];
				binary.setReadOnly();
				binary.setExecutable(true);
			}
		}
	}
	
	private void setupFab() {
		int color;
		// The FAB colour follows the theme: white for 0, black for 2, dark grey otherwise.
		switch (theme) {
			case 0:
				color=0xffffffff;
			break;
			case 2:
				color=0xff000000;
			break;
			default:
				color=0xff444444;
			break;
		}
		fab=new FloatingButtonBuilder(this)
		.setColor(color)
		.setDrawable(getResources().getDrawable(R.drawable.ic_add))
		.setGravity(Gravity.RIGHT | Gravity.BOTTOM)
		.setMargins(0, 0, 20, 20)
		.build();
		// Sets the initial icon and listeners to match the current selection state.
		updateFabState();
	}
	
	final void updateFabState() {
		// Refreshes the options menu first, since its contents depend on selection mode and
		// realPath too.
		invalidateOptionsMenu();
		int icon=0;
		if (!fabEnabled) {
			// Without a FAB, the apply bar stands in for the play action, shown only while
			// selecting with a patch target.
			if (adapter.isSelectionMode() && realPath != null) applyWrapper.setVisibility(View.VISIBLE);
			else applyWrapper.setVisibility(View.GONE);
		} else if (fab != null) {
			applyWrapper.setVisibility(View.GONE);
			if (adapter.isSelectionMode()) {
				// With no patch target the FAB opens the selection menu; with a target it applies
				// the selected scripts to it.
				if (realPath == null) {
					icon=theme > 0 ? R.drawable.ic_menu_white: R.drawable.ic_menu;
					fab.setFloatingActionButtonDrawable(getResources().getDrawable(icon));
					fab.setOnClickListener(new ItemMenuClickListener());
				} else {
					icon=theme > 0 ? R.drawable.ic_play_white: R.drawable.ic_play;
					fab.setFloatingActionButtonDrawable(getResources().getDrawable(icon));
					fab.setOnClickListener(new PerformClickListener());
				}
				// In selection mode a long press leaves selection; outside it a long press opens
				// the import chooser.
				fab.setOnLongClickListener(new ToggleLongClickListener());
			} else {
				icon=theme > 0 ? R.drawable.ic_add_white: R.drawable.ic_add;
				fab.setFloatingActionButtonDrawable(getResources().getDrawable(icon));
				fab.setOnClickListener(new AddNewClickListener());
				fab.setOnLongClickListener(new EditLongClickListener());
			}
		}
	}
	
	final void openFileChooser() {
		FileChooser fileChooser=new FileChooser(this);
		fileChooser.setListener(new ImportCallback());
		fileChooser.show();
	}
	
	void startScript(ScriptProps props) {
		List<ScriptProps> tempProps=new ArrayList<>();
		tempProps.add(props);
		startScripts(tempProps);
	}
	
	private void startScripts(List<ScriptProps> scripts) {
		// A null or empty selection only shows a toast; otherwise the user picks the input file,
		// and StartProcessCallback continues with these scripts.
		if (scripts == null || scripts.isEmpty()) showToast(R.string.empty);
		else {
			FileChooser fileChooser=new FileChooser(this, true);
			fileChooser.setListener(new StartProcessCallback(scripts));
			fileChooser.show();
		}
	}
	
	private boolean isInsideDir(File dir, File file) throws IOException {
		// Both paths are canonicalised, which resolves "..", and a separator is appended to the
		// base, so "scripts2/x" is not inside "scripts" and the directory itself does not count as
		// inside it.
		String base=dir.getCanonicalPath();
		return file.getCanonicalPath().startsWith(base + File.separator);
	}
	
	void openEditor(String path, boolean edit) {
		Intent intent=new Intent(this, EditActivity.class);
		intent.putExtra("path", path);
		intent.putExtra("edit", edit);
		startActivity(intent);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case permissionRequestCode:
				// Only the first result is checked. Granted runs init; a permanent denial (no
				// rationale to show) sends the user to app settings and closes; otherwise the
				// prompt is repeated.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) init();
				else if (permissions.length > 0 && !shouldShowRequestPermissionRationale(permissions[0])) {
					showToast(R.string.need_perm);
					openAppSettings();
					finish();
				} else requestPermissions(this, new String[] {"READ_EXTERNAL_STORAGE", "WRITE_EXTERNAL_STORAGE"});
			break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break; 
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == resultRequestCode) {
			if (resultCode == RESULT_OK) {
				// A successful result carrying a "result" extra is shown as a toast; a cancel
				// shows the cancel message.
				if (intent.hasExtra("result")) showToast(intent.getStringExtra("result"));
			} else if (resultCode == RESULT_CANCELED) showToast(R.string.cancel);
		} else super.onActivityResult(requestCode, resultCode, intent);
	}
	
	private void openAppSettings() {
		Intent intent=new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + getPackageName()));
		startActivity(intent);
	}
	
	public void showMessage(int res) { showToast(res); }
	public void showMessage(String text) { showToast(text); }
	public void showToast(int res) {
		Utils.showToast(this, res, theme);
	}
	
	public void showToast(String text) {
		Utils.showToast(this, text, theme);
	}
	
	public void requestPermissions(Activity context, String[] permissions) {
		// Below API 23 permissions are granted at install, so init runs at once.
		if (Build.VERSION.SDK_INT >= 23) {
			List<String> array=new ArrayList<String>();
			for (int i=0; i < permissions.length; i++) {
				String perm=permissions[i];
				String fullPerm="android.permission." + perm;
				// Only permissions not yet granted are requested; if all are held, init runs
				// without a prompt.
				if (context.checkSelfPermission(fullPerm) != PackageManager.PERMISSION_GRANTED) array.add(fullPerm);
			}
			if (array.isEmpty()) init();
			else context.requestPermissions(array.toArray(new String[array.size()]), permissionRequestCode);
		} else init();
	}
	
	final void refreshList() {
		// Only files whose names start with a digit and end in .prop are loaded; if listFiles
		// returns null, the list and title are left untouched.
		File[] propFiles=scriptsDir.listFiles(new PropFileFilter());
		if (propFiles != null) {
			scripts.clear();
			for (int i=0; i < propFiles.length; i++) {
				File propFile=propFiles[i];
				try {
					String propStr=Utils.readFile(propFile);
					ScriptProps props=new ScriptProps(propStr);
					// An unreadable or unparsable .prop is skipped silently; in favorites mode,
					// scripts whose src base name is not a favorite are left out.
					if (!favoritesOnly || isFavorite(props.getString("src"))) scripts.add(props);
				} catch (Exception jex) {}
			}
			adapter.setItems(scripts);
			// The empty placeholder and the list swap visibility so that exactly one of them is
			// shown.
			if (!scripts.isEmpty()) {
				emptyLayout.setVisibility(View.GONE);
				contentList.setVisibility(View.VISIBLE);
			} else {
				emptyLayout.setVisibility(View.VISIBLE);
				contentList.setVisibility(View.GONE);
			}
			if (favoritesOnly) setTitle(R.string.favorites);
			else setTitle(R.string.all_scripts);
		}
	}
	
	void showApplyConfirm(ScriptProps props, String patchPath, String name) {
		new AlertDialog.Builder(this)
		.setMessage(getString(R.string.apply_conf, name))
		.setPositiveButton(R.string.yes, new RetryActionListener(props, patchPath))
		.setNegativeButton(R.string.no, null)
		.create().show();
	}
	
	private void showApplyConfirmList(List<ScriptProps> props, String filePath) {
		List<String> nameList=new ArrayList<String>();
		for (ScriptProps item: props) nameList.add(item.getString("name"));
		String names=Utils.join(nameList, ", ");
		new AlertDialog.Builder(this)
		.setMessage(getString(R.string.apply_conf, names))
		.setPositiveButton(R.string.yes, new RetryFileListener(props, filePath))
		.setNegativeButton(R.string.no, null)
		.create().show();
	}
	
	void runScript(ScriptProps props, String filePath) {
		List<ScriptProps> tempProps=new ArrayList<>();
		tempProps.add(props);
		// History is recorded before the run starts, so it is kept even when the run fails.
		addToHistory(tempProps);
		shellSession=new ShellSession(this, prefs.getBoolean("ongoing_notification", true));
		// Starts at index 0 with no earlier output carried into the dialog.
		executeScript(tempProps, filePath, 0, null);
	}
	
	final void executeScript(final List<ScriptProps> list, String filePath, final int start, List lastList) {
		
		// start indexes into list; the same list, start and filePath are handed to
		// TaskProgressHandler below.
		ScriptProps props=list.get(start);
		
		final boolean root=props.getBoolean("root");
		String execPath=scriptsDir.getAbsolutePath() + "/" + props.getString("src");
		// The launcher comes from preferences, "su -c" for root scripts and "sh" otherwise, so
		// users can change how scripts are started.
		String command=root ? prefs.getString("root_cmdn", "su -c"): prefs.getString("shell_cmdn", "sh");
		
		// Split on whitespace that is not inside quotes
		List<String> commands=new ArrayList<>();
		String[] parts=command.split("\\s+(?=(?:[^\"']*[\"'][^\"']*[\"'])*[^\"']*$)");
		for (int i=0; i < parts.length; i++) commands.add(parts[i]);
		// The argument vector is launcher tokens, then script path, then the optional input file,
		// then the script's args. Example: "su -c", src "1_2.sh", file "/x/a.zip", args "-v" gives
		// [su, -c, <dir>/1_2.sh, /x/a.zip, -v].
		commands.add(execPath);
		if (filePath != null) commands.add(filePath);
		parts=props.getString("args").split("\\s+(?=(?:[^\"']*[\"'][^\"']*[\"'])*[^\"']*$)");
		for (int i=0; i < parts.length; i++) commands.add(parts[i]);
		
		shellSession.setTitle(props.getString("name"));
		shellSession.setRedirectErrors(prefs.getBoolean("detailed_log", false));
		
		final View dialogView=getLayoutInflater().inflate(R.layout.run, null);
		final LogView outputView=(LogView) dialogView.findViewById(R.id.content);
		final LinearLayout progressLayout=(LinearLayout) dialogView.findViewById(R.id.progress);
		final ProgressBar progressBar=(ProgressBar) dialogView.findViewById(R.id.progressBar);
		final TextView percents=(TextView) dialogView.findViewById(R.id.percents);
		final View divider=dialogView.findViewById(R.id.divider);
		progressBar.setMax(100);
		// Output lines from an earlier step, when given, are preloaded into the new dialog's log
		// view.
		if (lastList != null) outputView.addLines(lastList);
		
		final AlertDialog dialog=new AlertDialog.Builder(this)
		.setView(dialogView)
		.setIcon(theme > 0 ? R.drawable.ic_settings_white: R.drawable.ic_settings)
		.setTitle(R.string.wait)
		.setCancelable(false)
		.setPositiveButton(R.string.cancel, null)
		.setNeutralButton(R.string.send_cmd, null)
		.create();
		
		dialog.setOnShowListener(new ProgressDialogShowListener(this, dialog));
		// sendExit follows the root flag, and interactive mode follows the "send_exit" preference.
		shellSession.setSendExit(root);
		shellSession.setInteractive(prefs.getBoolean("send_exit", false));
		shellSession.setListener(new TaskProgressHandler(this, progressLayout, divider, progressBar, percents, outputView, dialog, start, list, filePath));
		// Splitting empty args yields an empty string, which is stripped here so it does not reach
		// the process as an argument.
		commands=Utils.removeEmptyStrings(commands);
		shellSession.execute(commands.toArray(new String[commands.size()]));
		
		// The dialog is shown at once, before any output or finish of the run can be handled, so
		// the finish always finds it showing and cancels it. ShowDialogTask skips the show if the
		// dialog is already up or the activity is finishing.
		new ShowDialogTask(dialog).run();
		
	}
	
	void notifyFinished(boolean success, String message) {
		NotificationHelper helper=new NotificationHelper(this);
		// A failed run lights a red LED and uses a channel separate from successful runs.
		helper.setLedRed(!success);
		helper.setSilent(false);
		helper.setChannelId("proccess_" + (success ? "success": "error"));
		helper.createChannel(getText(success ? R.string.success: R.string.error), message);
		helper.show(getString(R.string.app_name), message);
	}
	
	final boolean shouldNotify() {
		// Notifications off gives false; on, with "dont_notify_is_run" off, gives true; with both
		// on, notifications fire only while the activity is stopped.
		return prefs.getBoolean("notifications", false) ? (prefs.getBoolean("dont_notify_is_run", false) ? !started: true): false;
	}
	
	void copyToClipboard(String text) {
		// Empty text is ignored: nothing is copied and no toast appears.
		if (!text.equals("")) {
			ClipboardManager clipboard=(ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip=ClipData.newPlainText(getString(R.string.app_name), text);
			clipboard.setPrimaryClip(clip);
			showToast(R.string.success);
		}
	}
	
	private void showAbout() {
		
		// Stays null if the package lookup fails; the version line is then left out of the about
		// text.
		String version=null;
		int versionCode=0;
		
		try {
			PackageInfo packageInfo=getPackageManager().getPackageInfo(getPackageName(), 0);
			version=packageInfo.versionName;
			versionCode=packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException ex) {}
		
		String thanks=getString(R.string.thanks_for, getString(R.string.app_name) + " v" + version + "(" + versionCode + ")");
		String aboutText=getString(R.string.about_text);
		if (version != null) aboutText += "\n\n" + getString(R.string.version, version + "(" + versionCode + ") / " + Utils.getCpuAbi(true));
		
		AlertDialog dialog=new AlertDialog.Builder(this)
		.setCancelable(true)
		.setTitle(R.string.about)
		.setMessage(aboutText)
		.setPositiveButton(R.string.ok, null)
		.setNegativeButton(R.string.website, null)
		.setNeutralButton(R.string.thanks, new NamedActionListener(thanks))
		.create();
		// The website button gets its own click listener once the dialog is shown, which replaces
		// the default handler that would close the dialog.
		dialog.setOnShowListener(new ShareMenuDialogListener(dialog));
		dialog.show();
	}
	
	void showThanks(String shareText) {
		String a4pda=getString(R.string.a4pda), mDev=getString(R.string.developer), mTrans=getString(R.string.author);
		String[] items=new String[] {"YooMoney", mDev + " - " + a4pda, mTrans + " - " + a4pda};
		String encodedText="";
		// The share text is URL-encoded in the CP1251 charset; if encoding fails, an empty string
		// is passed on.
		try {
			encodedText=URLEncoder.encode(shareText, "CP1251");
		} catch (Exception ex) {}
		new AlertDialog.Builder(this)
		.setCancelable(true)
		.setTitle(R.string.thanks)
		.setItems(items, new DonateOrReportClickListener(this, encodedText))
		.create().show();
	}
	
	void showDescription(ScriptProps props) {
		// Scripts with a description get a viewer whose edit button opens the script in the
		// editor; scripts without one go straight to the description editor.
		if (props.has("description")) {
			String description=props.getString("description");
			AlertDialog dialog=new AlertDialog.Builder(this)
			.setTitle(props.getString("name"))
			.setMessage(description)
			.setPositiveButton(R.string.ok, null)
			.setNegativeButton(R.string.edit, new ExecuteScriptClickListener(props))
			.setNeutralButton(R.string.translate, null)
			.create();
			// The translate button is wired after showing, because the dialog's buttons and
			// message view only exist then, and so that a click does not close the dialog.
			dialog.setOnShowListener(new TranslateButtonShowListener(dialog, description));
			dialog.show();
		} else showDescriptionEditor(props);
	}
	
	private void showDescriptionEditor(ScriptProps props) {
		
		String orig="";
		if (props.has("description")) orig=props.getString("description");
		String source=props.getString("src");
		// The .prop name is derived from src by replacing its last extension, e.g. "1_2.sh"
		// becomes "1_2.prop"; src must contain a dot or substring throws.
		String fileName=source.substring(0, source.lastIndexOf('.')) + ".prop";
		
		final EditText editor=new EditText(this);
		editor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		editor.setSingleLine(false);
		editor.setGravity(Gravity.TOP);
		editor.setMinLines(5);
		editor.setMaxLines(7);
		editor.setHint(R.string.description);
		editor.setText(orig);
		
		final AlertDialog dialog=new AlertDialog.Builder(this)
		.setTitle(props.getString("name"))
		.setView(editor)
		.setPositiveButton(R.string.save, new SaveDescriptionClickListener(this, props, editor, fileName))
		.setNegativeButton(R.string.close, null)
		.setNeutralButton(R.string.translate, null)
		.create();
		
		// Translation works on the editor's current text and puts the result back into it.
		dialog.setOnShowListener(new DescriptionDialogShowListener(dialog, orig, editor));
		dialog.show();
		
	}
	
	void translateDescription(String text, String lang, final TextView target) {
		if (text != null) {
			// A non-cancelable wait dialog blocks input until TaskCallbackListener dismisses it on
			// result or error.
			final AlertDialog dialog=new AlertDialog.Builder(this)
			.setMessage(R.string.wait)
			.setCancelable(false)
			.create();
			dialog.show();
			Translator translator=new Translator(this, translateSource, lang, text);
			translator.setUserAgent(userAgent);
			translator.setListener(new TaskCallbackListener(dialog, target));
			translator.execute();
		} else showToast(getString(R.string.errorf, "text is null"));
	}
	
	final void exportScripts() {
		if (adapter.isSelectionMode()) {
			final List<ScriptProps> scripts=adapter.getSelected();
			String prefix=getString(R.string.name);
			final String[] exts=getResources().getStringArray(R.array.export_exts);
			String[] items=new String[exts.length];
			// The menu shows prefix plus extension for each option; the chosen index maps straight
			// back into exts in BatchSaveClickListener.
			for (int i=0; i < exts.length; i++) items[i]=prefix + exts[i];
			new AlertDialog.Builder(this)
			.setTitle(R.string.export)
			.setItems(items, new BatchSaveClickListener(scripts, exts))
			.create().show();
		}
	}
	
	final void deleteSelected() {
		if (adapter.isSelectionMode()) {
			// The selection is captured when the dialog opens, so the confirm button deletes
			// exactly the scripts that were counted in the message.
			final List<ScriptProps> scripts=adapter.getSelected();
			new AlertDialog.Builder(this)
			.setTitle(R.string.delete_item)
			.setMessage(getResources().getQuantityString(R.plurals.delete_multi, scripts.size(), scripts.size()))
			.setPositiveButton(R.string.yes, new BatchDeleteClickListener(scripts))
			.setNegativeButton(R.string.no, null)
			.create().show();
		}
	}
	
	final void setFavorite(String path, boolean restore) {
		// Favorites are stored by base name without the extension, e.g. "1_2.sh" is stored as
		// "1_2".
		String favorite=path.substring(0, path.lastIndexOf('.'));
		int position=-1;
		JsonList data=new JsonList(prefs.getString("favorites", "[]"));
		for (int i=0; i < data.length(); i++) {
			Object item=data.get(i);
			if (item.equals(favorite)) {
				position=i;
				break;
			}
		}
		// Absent names are added. A present name is removed unless restore is set, so restore only
		// ever adds.
		if (position == -1) data.put(favorite);
		else if (!restore) data.remove(position);
		prefs.edit().putString("favorites", data.toString()).commit();
	}
	
	final boolean isFavorite(String path) {
		// Linear scan of the stored JSON list, parsed again on each call; refreshList calls this
		// once per script in favorites mode.
		String favorite=path.substring(0, path.lastIndexOf('.'));
		boolean fav=false;
		JsonList data=new JsonList(prefs.getString("favorites", "[]"));
		for (int i=0; i < data.length(); i++) {
			Object item=data.get(i);
			if (item.equals(favorite)) {
				fav=true;
				break;
			}
		}
		return fav;
	}
	
	private void addToHistory(List<ScriptProps> props) {
		// The patch target path goes through FileHistory, which appends only when a "history" key
		// already exists.
		if (realPath != null) new FileHistory(this).addItem(realPath);
		if (!props.isEmpty()) {
			JsonList history=new JsonList();
			for (ScriptProps item: props) {
				String source=item.getString("src");
				String src=source.substring(0, source.lastIndexOf('.'));
				history.put(src);
			}
			// The run history is replaced, not merged, with the base names of the scripts in this
			// run.
			prefs.edit().putString("history", history.toString()).commit();
			invalidateOptionsMenu();
		}
	}
	
	private void openHistory() {
		JsonList history=new JsonList(prefs.getString("history", null));
		// Each stored name is looked up in the adapter; names with no current position are
		// skipped, and if none is found only a toast appears.
		if (history != null) {
			List<Integer> positions=new ArrayList<Integer>();
			for (int i=0; i < history.length(); i++) {
				String item=(String) history.get(i);
				int pos=adapter.findPosition(item);
				if (pos >= 0) positions.add(pos);
			}
			if (positions.isEmpty()) showToast(R.string.empty);
			else adapter.selectPositions(positions);
		} else showToast(R.string.empty);
	}
	
	/**
	 * Closes the wait dialog in both outcomes; the dismiss is guarded in case the dialog is
	 * already gone, and on error the message is shown as a toast instead.
	 */
	public class TaskCallbackListener implements TaskCallback {
		
		private AlertDialog dialog;
		private TextView target;
		
		public TaskCallbackListener(AlertDialog dlg, TextView tv) {
			dialog=dlg;
			target=tv;
		}
		
		@Override
		public void onResult(String result) {
			try {
				dialog.dismiss();
			} catch (Exception ex) {}
			target.setText(result);
		}
		
		@Override
		public void onError(String errorClassName, String message) {
			try {
				dialog.dismiss();
			} catch (Exception ex) {}
			showToast(message);
		}
		
	}
	
	/**
	 * Starts a silent update check for the given installed version code and records the check
	 * time.
	 */
	public class CheckUpdateRunnable implements Runnable {
		
		private int versionCode;
		
		public CheckUpdateRunnable(int ver) {
			versionCode=ver;
		}
		
		@Override
		public void run() {
			UpdateChecker async=new UpdateChecker(MainActivity.this, userAgent, versionCode, false);
			async.setSilent(true);
			// From API 11 the thread pool executor is used so the check runs in parallel instead
			// of queueing behind other AsyncTasks.
			if (Build.VERSION.SDK_INT < 11) async.execute();
			else async.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			// The time is stored when the check starts, not when it succeeds, so a failing check
			// waits a full interval before the next try.
			prefs.edit().putLong("last_check", System.currentTimeMillis()).commit();
		}
		
	}
	
	/**
	 * Shows a dialog only if it is not already showing and the activity is not finishing; any
	 * exception from show is swallowed.
	 */
	public class ShowDialogTask implements Runnable {
		
		private AlertDialog dialog;
		
		public ShowDialogTask(AlertDialog dialog) {
			this.dialog=dialog;
		}
		
		@Override
		public void run() {
			try {
				if (!dialog.isShowing() && !isFinishing()) dialog.show();
			} catch (Exception ex) {}
		}
		
	}
	
	public class PropFileFilter implements FilenameFilter {
		
		@Override
		public boolean accept(File p1, String p2) {
			// Accepts names starting with one or more digits and ending in .prop, e.g.
			// "1234_5678.prop"; dot-files and other names are ignored.
			return p2.matches("^\\d+.+?\\.prop$");
		}
		
	}
	
	/**
	 * Click handler of the apply bar used when the FAB is disabled; it starts the selected
	 * scripts.
	 */
	public class RunClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View p1) {
			List<ScriptProps> selectedProps=adapter.getSelected();
			startScripts(selectedProps);
		}
		
	}
	
	public class ToggleLongClickListener implements View.OnLongClickListener {
		
		@Override
		public boolean onLongClick(View p1) {
			// Clearing the selection alone does not change the FAB, so its state is updated here.
			adapter.clearSelection();
			updateFabState();
			return true;
		}
		
	}
	
	public class EditLongClickListener implements View.OnLongClickListener {
		
		@Override
		public boolean onLongClick(View p1) {
			openFileChooser();
			return true;
		}
		
	}
	
	/**
	 * Writes an empty JSON list to the favorites key and reloads, which in favorites mode empties
	 * the view.
	 */
	public class ClearFavoritesClickListener implements DialogInterface.OnClickListener {
		
		@Override
		public void onClick(DialogInterface p1, int p2) {
			prefs.edit().putString("favorites", "[]").commit();
			refreshList();
		}
		
	}
	
	public class NamedActionListener implements DialogInterface.OnClickListener {
		
		private String shareText;
		
		public NamedActionListener(String text) {
			shareText=text;
		}
		
		@Override
		public void onClick(DialogInterface p1, int p2) {
			showThanks(shareText);
		}
		
	}
	
	/**
	 * Confirm button of the single-script dialog; it runs the script against the chosen file path.
	 */
	public class RetryActionListener implements DialogInterface.OnClickListener {
		
		private ScriptProps props;
		private String path;
		
		public RetryActionListener(ScriptProps props, String path) {
			this.props=props;
			this.path=path;
		}
		
		@Override
		public void onClick(DialogInterface p1, int p2) {
			runScript(props, path);
		}
		
	}
	
	public class ShareMenuDialogListener implements DialogInterface.OnShowListener {
		
		private AlertDialog dialog;
		
		public ShareMenuDialogListener(AlertDialog dialog) {
			this.dialog=dialog;
		}
		
		@Override
		public void onShow(DialogInterface p1) {
			Button websiteButton=dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
			websiteButton.setOnClickListener(new OpenWebsiteClickListener());
		}
		
	}
	
	/**
	 * Opens the script file itself in the editor with edit set to true.
	 */
	public class ExecuteScriptClickListener implements DialogInterface.OnClickListener {
		
		private ScriptProps props;
		
		public ExecuteScriptClickListener(ScriptProps props) {
			this.props=props;
		}
		
		@Override
		public void onClick(DialogInterface p1, int p2) {
			openEditor(new File(scriptsDir, props.getString("src")).getAbsolutePath(), true);
		}
		
	}
	
	public class DescriptionDialogShowListener implements DialogInterface.OnShowListener {
		
		private AlertDialog dialog;
		private String text;
		private EditText editor;
		
		public DescriptionDialogShowListener(AlertDialog dialog, String text, EditText editor) {
			this.dialog=dialog;
			this.text=text;
			this.editor=editor;
		}
		
		@Override
		public void onShow(DialogInterface p1) {
			Button translate=dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
			translate.setOnClickListener(new TranslateClickListener(text, editor));
		}
		
	}
	
	/**
	 * Binds translation to the dialog's built-in message view, so the translated text replaces the
	 * description in place.
	 */
	public class TranslateButtonShowListener implements DialogInterface.OnShowListener {
		
		private AlertDialog dialog;
		private String text;
		
		public TranslateButtonShowListener(AlertDialog dialog, String text) {
			this.dialog=dialog;
			this.text=text;
		}
		
		@Override
		public void onShow(DialogInterface p1) {
			Button translate=dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
			translate.setOnClickListener(new TranslateClickListener(text, (TextView) dialog.findViewById(android.R.id.message)));
		}
		
	}
	
	public class TranslateClickListener implements View.OnClickListener {
		
		private String text;
		private TextView editor;
		
		public TranslateClickListener(String text, TextView editor) {
			this.text=text;
			this.editor=editor;
		}
		
		@Override
		public void onClick(View p1) {
			String lang=Utils.getDeviceLang();
			// In the description editor, what is typed there at the time of the click is translated.
			translateDescription(editor instanceof EditText ? editor.getText().toString() : text, lang, editor);
		}
		
	}
	
	public class OpenWebsiteClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View p1) {
			try {
				// A device with no browser to handle the link gets an error toast instead of a
				// crash.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.website_link))));
			} catch (ActivityNotFoundException ex) {
				showToast(R.string.error);
			}
		}
		
	}
	
	public class SaveFileClickListener implements DialogInterface.OnClickListener {
		
		private String fileName;
		/**
		 * Descriptor opened when the import dialog was built; it is read only if the user
		 * confirms.
		 */
		private ParcelFileDescriptor pfd;
		
		public SaveFileClickListener(String name, ParcelFileDescriptor pfd) {
			this.fileName=name;
			this.pfd=pfd;
		}
		
		@Override
		public void onClick(DialogInterface p1, int p2) {
			// The name is split at its first dot. Each clash puts a counter before that dot:
			// a.mpatch.zip, then a1.mpatch.zip, a2.mpatch.zip; a name without a dot gets it last.
			String baseName=fileName, fullName=fileName;
			int extP=fileName.length();
			if (fileName.indexOf('.') > -1) {
				extP=fileName.indexOf('.');
				baseName=fileName.substring(0, extP);
			}
			int counter=1;
			while (true) {
				File file=new File(scriptsDir, fullName);
				if (file.exists()) fullName=baseName + counter + fileName.substring(extP);
				else break;
				counter++;
			}
			try {
				// Names that resolve outside scriptsDir, such as ones containing "../", are
				// refused before anything is written.
				if (!isInsideDir(scriptsDir, new File(scriptsDir, fullName))) {
					showToast(R.string.error);
					return;
				}
			} catch (IOException ex) {
				showToast(getString(R.string.errorf, ex.getMessage()));
				return;
			}
			// Patch files are copied through copyZipFile and marked executable; any other file is
			// copied byte for byte from the descriptor.
			if (fileName.endsWith(".mpatch") || fileName.endsWith(".mpatch.zip")) {
				try {
					Utils.copyZipFile(this.pfd, scriptsDir, fullName);
					File file=new File(scriptsDir, fullName);
					file.setExecutable(true);
				} catch (Exception ex) {
					showToast(getString(R.string.errorf, ex.getMessage()));
				}
			} else {
				try {
					FileInputStream inputStream=new FileInputStream(this.pfd.getFileDescriptor());
					Utils.copyFile(inputStream, new File(scriptsDir, fullName));
				} catch (IOException jex) {
					showToast(getString(R.string.errorf, jex.getMessage()));
					return;
				}
			}
			String message=getString(R.string.imported, fileName);
			// fullName is a new string object only after a clash renamed it, so the renamed note
			// appears just in that case.
			if (fullName != fileName) message +=", " + getString(R.string.renamed, fileName, fullName);
			showToast(message);
			refreshList();
		}
		
	}
	
	/**
	 * Same flow as the import branch of onNewIntent, started from the in-app file chooser.
	 */
	public class ImportCallback implements FileCallback {
		
		@Override
		public void onSelect(final Uri uri) {
			try {
				String fileName=Utils.getFileName(MainActivity.this, uri);
				String msg=getString(R.string.imprt, fileName);
				ParcelFileDescriptor pfd=getContentResolver().openFileDescriptor(uri, "r");
				if (fileName.endsWith(".mpatch") || fileName.endsWith(".mpatch.zip")) {
					// A second descriptor reads the zip description so the first stays untouched
					// for the copy.
					ParcelFileDescriptor pfd2=getContentResolver().openFileDescriptor(uri, "r");
					String description=Utils.readZipDescription(new FileInputStream(pfd2.getFileDescriptor()));
					if (description != null) msg=description + "\n\n" + msg;
				}
				new AlertDialog.Builder(MainActivity.this)
				.setMessage(msg)
				.setPositiveButton(R.string.yes, new SaveFileClickListener(fileName, pfd))
				.setNegativeButton(R.string.no, null)
				.create().show();
			} catch (Exception ex) {
				showToast(getString(R.string.errorf, ex.getMessage()));
			}
		}
		
		@Override
		public void onCancel() {
			showToast(R.string.cancel);
		}
		
	}
	
	public class ItemMenuClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View p1) {
			// The selection is captured when the menu opens and used by its apply action.
			List<ScriptProps> selectedProps=adapter.getSelected();
			
			PopupMenu menu=new PopupMenu(MainActivity.this, p1);
			menu.getMenuInflater().inflate(R.menu.main_selection, menu.getMenu());
			menu.setOnMenuItemClickListener(new AdapterItemClickListener(selectedProps));
			menu.show();
		}
		
	}
	
	public class BatchDeleteClickListener implements DialogInterface.OnClickListener {
		
		private List<ScriptProps> list;
		
		public BatchDeleteClickListener(List<ScriptProps> list) {
			this.list=list;
		}
		
		@Override
		public void onClick(DialogInterface p1, int p2) {
			for (ScriptProps item: list) {
				String sh=item.getString("src");
				new File(scriptsDir, sh).delete();
				// Both the script and its .prop are deleted; a failed delete is not reported, and
				// the success toast appears regardless.
				new File(scriptsDir, sh.substring(0, sh.lastIndexOf('.')) + ".prop").delete();
			}
			showToast(R.string.success);
			adapter.clearSelection();
			refreshList();
		}
		
	}
	
	public class BatchSaveClickListener implements DialogInterface.OnClickListener {
		
		private List<ScriptProps> scripts;
		private String[] exts;
		
		public BatchSaveClickListener(List<ScriptProps> sc, String[] arr) {
			scripts=sc;
			exts=arr;
		}
		
		@Override
		public void onClick(DialogInterface p1, int p2) {
			int size=scripts.size();
			// The chosen index picks the export format: ".sh" copies the script alone,
			// ".mpatch.zip" zips the script with its .prop, and any other extension writes a
			// .mpatch and .prop pair.
			String ext=exts[p2];
			for (int i=0; i < size; i++) {
				try {
					ScriptProps props=scripts.get(i);
					String sh=props.getString("src");
					String prop=sh.substring(0, sh.lastIndexOf('.')) + ".prop";
					File shFile=new File(scriptsDir, sh);
					String name=props.getString("name") + ext;
					if (ext.equals(".sh")) {
						Utils.copyFile(shFile, new File(Utils.getSavePath(), Utils.prepareFileName(name, Utils.FOR_REGULAR)));
					} else if (ext.equals(".mpatch.zip")) {
						Utils.zipFiles(new String[] {shFile.getAbsolutePath(), scriptsDir + "/" + prop}, Utils.getSavePath() + "/" + Utils.prepareFileName(name, Utils.FOR_REGULAR));
					} else {
						Utils.copyFile(shFile, new File(Utils.getSavePath(), Utils.prepareFileName(name, Utils.FOR_REGULAR) + ".mpatch"));
						Utils.copyFile(new File(scriptsDir, prop), new File(Utils.getSavePath(), Utils.prepareFileName(name, Utils.FOR_REGULAR) + ".prop"));
					}
				} catch (IOException ex) {
					showToast(getString(R.string.errorf, ex.getMessage()));
					// The first IOException stops the remaining exports and leaves the selection
					// in place.
					return;
				}
			}
			showToast(getString(R.string.batch_status, Utils.getSavePath()));
			adapter.clearSelection();
		}
		
	}
	
	/**
	 * FAB action in selection mode with a patch target; it starts the selected scripts.
	 */
	public class PerformClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View p1) {
			List<ScriptProps> selectedProps=adapter.getSelected();
			startScripts(selectedProps);
		}
		
	}
	
	/**
	 * FAB action outside selection mode; it opens an empty editor for a new script.
	 */
	public class AddNewClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View p1) {
			Intent intent=new Intent(MainActivity.this, EditActivity.class);
			startActivity(intent);
		}
		
	}
	
	private class AdapterItemClickListener implements PopupMenu.OnMenuItemClickListener {
		
		private List<ScriptProps> list;
		
		public AdapterItemClickListener(List<ScriptProps> list) {
			this.list=list;
		}
		
		public boolean onMenuItemClick(MenuItem item) {
			switch (item.getItemId()) {
				case R.id.apply_to:
					startScripts(list);
				return true;
				case R.id.export:
					exportScripts();
				return true;
				case R.id.delete:
					deleteSelected();
				return true;
				case R.id.select_all:
					adapter.selectAll();
				return true;
				case R.id.cancel:
					adapter.clearSelection();
				return true;
			}
			// Items not handled here are passed on to the activity's options handler.
			return onOptionsItemSelected(item);
		}
		
	}
	
	public class BinCheckFileFilter implements FilenameFilter {
		
		@Override
		public boolean accept(File p1, String p2) {
			// Matches markers such as ".bin_check_18" so checkBinMarker can delete those for other
			// binary sets.
			return p2.matches("^\\.bin_check_\\d+$");
		}
	
	}
	
	/**
	 * Excludes only "jbsdiff"; every other entry in the bin directory is accepted.
	 */
	public class JarFilenameFilter implements FilenameFilter {
		
		@Override
		public boolean accept(File p1, String p2) {
			return !p2.equals("jbsdiff");
		}
		
	}
	
	public class StartProcessCallback implements FileCallback {
		
		private List<ScriptProps> scripts;
		
		public StartProcessCallback(List<ScriptProps> scripts) {
			this.scripts=scripts;
		}
		
		@Override
		public void onSelect(Uri uri) {
			try {
				final String filePath;
				// If the decoded URI path names an existing regular file, it is used directly.
				// Otherwise the content is copied to temp_patch.mpatch.zip, and that copy's path
				// is passed on.
				final File file=new File(uri.getPath());
				if (file.exists() && file.isFile()) filePath=file.getAbsolutePath();
				else {
					ParcelFileDescriptor pfd=getContentResolver().openFileDescriptor(uri, "r");
					String fileName="temp_patch.mpatch.zip";
					File scriptFile;
					// From API 11 the content is copied by copyUriData; older versions unzip the
					// descriptor into scriptsDir under the same temporary name.
					if (Build.VERSION.SDK_INT >= 11) scriptFile=Utils.copyUriData(MainActivity.this, uri, fileName);
					else {
						Utils.copyZipFile(pfd, scriptsDir, fileName);
						scriptFile=new File(scriptsDir, fileName);
					}
					filePath=scriptFile.getAbsolutePath();
				}
				// One script gets a confirm naming it that runs through runScript; several get a
				// combined confirm listing their names.
				if (scripts.size() == 1) showApplyConfirm(scripts.get(0), filePath, scripts.get(0).getString("name"));
				else showApplyConfirmList(scripts, filePath);
			} catch (Exception ex) {
				showToast(getString(R.string.errorf, ex.getMessage()));
			}
		}
		
		@Override
		public void onCancel() {
			showToast(R.string.cancel);
		}
		
	}
	
	public class FileHistory {
		
		private SharedPreferences prefs;
		
		public FileHistory(Context context) {
			prefs=PreferenceManager.getDefaultSharedPreferences(context);
		}
		
		public boolean addItem(String item) {
			// Appends only when a history key already exists; a missing key or an unparsable value
			// returns false and writes nothing.
			if (!prefs.contains("history")) return false;
			JsonList stringList;
			try {
				stringList=new JsonList(prefs.getString("history", null));
			} catch (ConfigException e) {
				return false;
			}
			stringList.put(item);
			int historySize=Integer.parseInt(prefs.getString("history_size", "30"));
			while (stringList.length() > historySize) stringList.remove(0);
			prefs.edit().putString("history", stringList.toString()).commit();
			return true;
		}
		
	}
	
	public class RetryFileListener implements DialogInterface.OnClickListener {
		
		private List<ScriptProps> scripts;
		private String patchPath;
		
		public RetryFileListener(List<ScriptProps> list, String path) {
			scripts=list;
			patchPath=path;
		}
		
		@Override
		public void onClick(DialogInterface p1, int p2) {
			// Multi-script confirm: records history, opens a new session and starts at the first
			// script.
			addToHistory(scripts);
			shellSession=new ShellSession(MainActivity.this, prefs.getBoolean("ongoing_notification", true));
			executeScript(scripts, patchPath, 0, null);
		}
		
	}
	
	public class ResetFlagRunnable implements Runnable {
		
		@Override
		public void run() {
			// Ends the double-press window that onBackPressed opened.
			exitPending=false;
		}
		
	}
	
	public class ScriptsFileFilter implements FilenameFilter {
		
		@Override
		public boolean accept(File p1, String p2) {
			// Matches ".scripts_" followed by letters or digits, the form produced with the MD5
			// hash in installAssets.
			return p2.matches("^\\.scripts_[a-zA-Z0-9]+$");
		}
		
	}
	
}
