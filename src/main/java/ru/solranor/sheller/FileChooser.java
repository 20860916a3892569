/*
 * Shows a full-screen dialog for browsing directories. Subfolders are listed in bold before files
 * in italic, each group sorted, with a bold ".." row first when the parent can be read. currentDir
 * holds the folder on screen, and when path remembering is on it is saved so show can reopen it.
 * The quick-path button lists paths from Utils.getStoragePaths, built from /system and an app
 * folder on external storage when that folder exists, followed by history entries. A long press on
 * it goes to HistoryClearListener, and a select button confirms the chosen files.
 */
package ru.solranor.sheller;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileChooser {

	private SharedPreferences prefs;
	Dialog dialog;
	private ListView list;
	private View divider;
	private Button storagesButton;
	private Button selectButton;
	File currentDir;
	final Activity activity;
	int highlightColor;
	FilesSelectedCallback listener;
	String selectedPath = null;
	long lastBackPressTime = 0;
	int folderIcon;
	FileHistory history;
	List<String> selectedFiles;
	int fileIcon;
	private boolean rememberPath;
	private int theme;
	boolean selectMode;
	
	public FileChooser setListener(FilesSelectedCallback listener) {
		this.listener = listener;
		return this;
	}
	
	public FileChooser(Activity activity) {
		this(activity, false);
	}
	
	public FileChooser(Activity activity, boolean selectMode) {
		highlightColor = activity.getResources().getColor(R.color.tvery_light_blue);
		this.activity = activity;
		prefs = PreferenceManager.getDefaultSharedPreferences(this.activity);
		// The theme is stored as a string preference, and any value above 0 picks the white icons.
		theme = Integer.parseInt(prefs.getString("app_theme", "1"));
		rememberPath = prefs.getBoolean("rem_path", true);
		this.selectMode = selectMode;
		history = new FileHistory(activity);
		selectedFiles = new ArrayList();
		
		if(theme > 0) {
			folderIcon = R.drawable.folder_white;
			fileIcon = R.drawable.file_white;
		} else {
			folderIcon = R.drawable.folder;
			fileIcon = R.drawable.file;
		}
		
		File mPatcherPath = new File(Environment.getExternalStorageDirectory(), "MPatcher");
		
		final List<String> quickPaths;
		if(mPatcherPath.exists() && mPatcherPath.isDirectory()) {
			quickPaths =
			Utils.getStoragePaths(
				activity,
				new String[]{
					"/system",
					mPatcherPath.getAbsolutePath()
				}
			);
		} else {
			quickPaths =
			Utils.getStoragePaths(
				activity,
				new String[]{"/system"}
			);
		}
		// History entries follow the quick paths in the one list shared by both button listeners.
		quickPaths.addAll(history.getItems());
		
		View layoutView = LayoutInflater.from(activity).inflate(R.layout.chooser, null);
		
		dialog = new Dialog(activity);
		list = (ListView) layoutView.findViewById(R.id.list);
		list.setFastScrollEnabled(true);
		divider = layoutView.findViewById(R.id.divider);
		storagesButton = (Button) layoutView.findViewById(R.id.storages);
		selectButton = (Button) layoutView.findViewById(R.id.select);
		
		if(this.selectMode) {
			selectButton.setVisibility(View.VISIBLE);
			divider.setVisibility(View.VISIBLE);
		} else {
			selectButton.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
		}
		
		if (quickPaths == null) {
			storagesButton.setVisibility(View.GONE);
		} else {
			storagesButton.setVisibility(View.VISIBLE);
		}
		
		selectButton.setOnClickListener(
		new FileChooserConfirmListener(this)
		);
		
		storagesButton.setOnClickListener(
			new PathMenuListener(this, quickPaths)
		);
		
		storagesButton.setOnLongClickListener(
			new HistoryClearListener(
				this,
				quickPaths,
				mPatcherPath
			)
		);
		
		// Because the dialog is not cancelable, the back key does not close it by itself, and key
		// events go to BackKeyListener.
		dialog.setCancelable(false);
		dialog.setContentView(layoutView);
		// The dialog fills the screen.
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		dialog.setOnKeyListener(new BackKeyListener(this));
	}
	
	public void show() {
		File sdDir = Environment.getExternalStorageDirectory();
		// Opens the external storage root when remembering is off or the saved path is no longer a
		// directory.
		if (rememberPath) {
			File lastDir = new File(prefs.getString("last_path", sdDir.getAbsolutePath()));
			if (lastDir.isDirectory()) {
				showDirectory(lastDir);
				return;
			}
		}
		
		showDirectory(sdDir);
	}
	
	public void showDirectory(File dir) {
		dialog.show();
		listDirectory(dir);
	}
	
	/**
	 * Returns false and keeps the listing unchanged when there is no parent or it cannot be read.
	 */
	public boolean goUp() {
		boolean result = false;
		if(currentDir.getParentFile() != null && currentDir.getParentFile().canRead()) {
			listDirectory(currentDir.getParentFile());
			result = true;
		}
		return result;
	}
	
	/**
	 * currentDir is updated even when dir does not exist. In that case nothing is listed, saved or
	 * retitled.
	 */
	private void listDirectory(File dir) {
		currentDir = dir;
		if(!dir.exists()) return;
		File[] folders = dir.listFiles(new DirectoryFilter(this));
		File[] files = dir.listFiles(new ExtensionFilter(this));
		// A folder whose contents cannot be read is listed as empty.
		if (folders == null || files == null) {
			folders = new File[0];
			files = new File[0];
		}
		
		SpannableStringBuilder[] items;
		int index = 0;
		
		// The ".." row takes an extra slot at index 0, so folders start at 1. resolvePath maps
		// that row back to the parent.
		if(dir.getParentFile() != null && dir.getParentFile().canRead()) {
			items = new SpannableStringBuilder[folders.length + files.length + 1];
			SpannableStringBuilder item = new SpannableStringBuilder("..");
			item.setSpan(new StyleSpan(Typeface.BOLD), 0, item.length(), SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
			items[index++] = item;
		} else {
			items = new SpannableStringBuilder[folders.length + files.length];
		}
		
		Arrays.sort(folders, new FileNameComparator(this));
		Arrays.sort(files, new FileNameComparator(this));
		
		for(File folder : folders) {
			SpannableStringBuilder item = new SpannableStringBuilder(folder.getName());
			item.setSpan(new StyleSpan(Typeface.BOLD), 0, item.length(), SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
			items[index++] = item;
		}
		
		for(File file : files) {
			SpannableStringBuilder item = new SpannableStringBuilder(file.getName());
			item.setSpan(new StyleSpan(Typeface.ITALIC), 0, item.length(), SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
			items[index++] = item;
		}
		
		// commit writes the preference synchronously on the calling thread.
		if(rememberPath)
			prefs.edit().putString("last_path", currentDir.getAbsolutePath()).commit();
		
		dialog.setTitle(currentDir.getPath());
		
		list.setAdapter(new FileListAdapter(this, items));
	}
	
	/**
	 * Removes the path if it is already selected and adds it otherwise, returning true when it is
	 * now selected. The select button and divider are then shown only while the selection is
	 * non-empty, which replaces their visibility from select mode.
	 */
	boolean toggleSelection(String path) {
		boolean result;
		if(selectedFiles.contains(path)) {
			selectedFiles.remove(path);
			result = false;
		} else {
			selectedFiles.add(path);
			result = true;
		}
		if(!selectedFiles.isEmpty()) {
			selectButton.setVisibility(View.VISIBLE);
			divider.setVisibility(View.VISIBLE);
		} else {
			selectButton.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
		}
		return result;
	}
	
	/**
	 * Turns a row's text into a File: ".." means the parent, and any other text means a child of
	 * currentDir.
	 */
	File resolvePath(String text) {
		return 
		text.equals("..") ?
			currentDir.getParentFile() :
			new File(currentDir, text);
	}
	
}
