/*
 * Stateless helpers built around one core, copyStream, which copies and then closes both streams.
 * copyFile, readFile, writeFile, copyUriData and copyZipFile all pass their streams through it, so
 * a stream handed to them must not be used again. Toasts take their colours from the app_theme
 * preference. Export names go through sanitizeFileName and uniqueFileName. The battery dialog
 * keeps its only lasting state in the skip_optimization preference.
 */
package ru.solranor.sheller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

/**
 * Static helpers shared by the activities, dialogs and preferences.
 */
public final class Utils {
	
	/**
	 * The mode of prepareFileName for a regular, visible file in the export folder.
	 */
	public static final int FOR_REGULAR = 0;
	
	private static final Random random = new Random();
	
	/**
	 * theme is the app_theme value: 0 light, 1 dark, 2 black. The toast takes the colors of the
	 * fab: white, dark grey or black.
	 */
	public static void showToast(Context context, int resId, int theme) {
		showToast(context, context.getString(resId), theme);
	}
	
	public static void showToast(Context context, String text, int theme) {
		// makeText supplies the duration; its standard view is then replaced by the styled
		// TextView.
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		TextView view = new TextView(context);
		view.setText(text);
		// Only theme 0 gets dark text; 1, 2 and any unknown value get white.
		view.setTextColor(theme == 0 ? 0xff000000 : 0xffffffff);
		GradientDrawable background = new GradientDrawable();
		// Any theme other than 0 and 2, including an unknown value, falls to the dark grey.
		background.setColor(theme == 0 ? 0xffffffff : (theme == 2 ? 0xff000000 : 0xff444444));
		background.setCornerRadius(dpToPx(context, 16));
		// The grey edge keeps a white or black toast visible on a background of its own color.
		background.setStroke(dpToPx(context, 1), 0xff888888);
		view.setBackgroundDrawable(background);
		view.setPadding(dpToPx(context, 16), dpToPx(context, 10), dpToPx(context, 16), dpToPx(context, 10));
		toast.setView(view);
		toast.show();
	}
	
	/**
	 * Same as showToast, with the theme read from the app_theme preference.
	 */
	public static void showThemedToast(Context context, int resId) {
		showThemedToast(context, context.getString(resId));
	}
	
	public static void showThemedToast(Context context, String text) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// The list preference stores the number as a string. A missing value means 1 (dark), and a
		// non-numeric one throws NumberFormatException.
		showToast(context, text, Integer.parseInt(prefs.getString("app_theme", "1")));
	}
	
	public static void setKeepScreenOn(Activity activity, boolean keepOn) {
		if (keepOn) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	public static int dpToPx(Context context, float dp) {
		// Scales by the display density and rounds: 16 dp is 32 px at density 2.0 and 24 px at
		// 1.5.
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
	}
	
	public static Typeface loadMonospaceTypeface(Context context) {
		return Typeface.MONOSPACE;
	}
	
	/**
	 * Both bounds are included: randomInt(1000, 9999) gives 1000 to 9999.
	 */
	public static int randomInt(int min, int max) {
		// max - min + 1 is the count of possible values: nextInt(9000) gives 0 to 8999, which is
		// shifted to 1000 to 9999. If max is below min, that bound is zero or negative and nextInt
		// throws IllegalArgumentException.
		return min + random.nextInt(max - min + 1);
	}
	
	/**
	 * A stamp for file names, with no characters that storage rejects: 2024-05-31_14-05-09.
	 */
	public static String formatDate(long time) {
		// Locale.US keeps ASCII digits whatever locale the app has set. A new formatter is built
		// per call because a SimpleDateFormat instance cannot be shared between threads.
		return new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date(time));
	}
	
	/**
	 * The modification time shown under a script: 2024-05-31 14:05.
	 */
	public static String formatDateTime(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(time));
	}
	
	/**
	 * The full ABI, such as arm64-v8a or armeabi-v7a, or the short tag of the per-ABI binaries
	 * (bin/name-tag): arm64, arm, x86, x86_64.
	 */
	public static String getCpuAbi(boolean full) {
		String abi = Build.CPU_ABI;
		// SUPPORTED_ABIS is ordered by preference, so from API 21 on its first entry replaces the
		// deprecated CPU_ABI.
		if (Build.VERSION.SDK_INT >= 21 && Build.SUPPORTED_ABIS.length > 0) abi = Build.SUPPORTED_ABIS[0];
		if (full) return abi;
		// arm64 is tested first because it also starts with arm. So armeabi-v7a gives arm,
		// arm64-v8a gives arm64, and x86 and x86_64 pass through unchanged.
		return abi.startsWith("arm64") ? "arm64" : (abi.startsWith("arm") ? "arm" : abi);
	}
	
	/**
	 * The system's language, which the app's own locale (set through Locale.setDefault and
	 * updateConfiguration) does not change.
	 */
	public static String getDeviceLang() {
		Configuration config = Resources.getSystem().getConfiguration();
		// getLocales exists from API 24; older systems have only the single locale field.
		Locale locale = Build.VERSION.SDK_INT >= 24 ? config.getLocales().get(0) : config.locale;
		String lang = locale.getLanguage();
		// A root locale has an empty language, which is reported as en.
		return lang.isEmpty() ? "en" : lang;
	}
	
	/**
	 * Always a code of values_lang: the lang preference, else the device language, else "en".
	 * Callers treat "en" as Locale.ROOT.
	 */
	public static String getAppLanguage(Context context) {
		List<String> values = Arrays.asList(context.getResources().getStringArray(R.array.values_lang));
		String lang = PreferenceManager.getDefaultSharedPreferences(context).getString("lang", null);
		// A stored code that is no longer among values_lang is ignored rather than returned.
		if (lang != null && values.contains(lang)) return lang;
		lang = getDeviceLang();
		return values.contains(lang) ? lang : "en";
	}
	
	/**
	 * Returns null when the clipboard holds no text.
	 */
	public static String getClipboardText(Context context) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = clipboard.getPrimaryClip();
		if (clip == null || clip.getItemCount() == 0) return null;
		// coerceToText renders uri and intent items as text too; an empty result counts as no
		// text.
		CharSequence text = clip.getItemAt(0).coerceToText(context);
		return text == null || text.length() == 0 ? null : text.toString();
	}
	
	public static String readFile(File file) throws IOException {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		// copyStream closes the FileInputStream, and the bytes are decoded as UTF-8 only once the
		// whole file is read.
		copyStream(new FileInputStream(file), data);
		return data.toString("UTF-8");
	}
	
	/**
	 * A failed write throws an unchecked exception that carries the IOException's message, which
	 * the callers show as an error.
	 */
	public static void writeFile(File file, String text) {
		try {
			// copyFile creates missing parent folders and truncates an existing file before
			// writing.
			copyFile(new ByteArrayInputStream(text.getBytes("UTF-8")), file);
		} catch (IOException ex) {
			throw new RuntimeException(ex.getMessage(), ex);
		}
	}
	
	/**
	 * Returns a new list without the null and empty entries.
	 */
	public static List<String> removeEmptyStrings(List<String> list) {
		List<String> result = new ArrayList<String>();
		for (String item: list) if (item != null && !item.isEmpty()) result.add(item);
		return result;
	}
	
	public static String join(List<String> list, String separator) {
		return TextUtils.join(separator, list);
	}
	
	/**
	 * The md5 of the UTF-8 bytes, 32 lowercase hex digits.
	 */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			// A signum of 1 makes BigInteger read the digest as positive. %032x restores the
			// leading zeros its hex form would drop, so a digest starting with 0x0a still gives 32
			// digits.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception ex) {
			return null;
		}
	}
	
	/**
	 * Returns null when the file cannot be read.
	 */
	public static String md5File(File file) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// The file is read in 8192-byte chunks, so a large file is never held in memory whole.
			// A missing or unreadable file lands in the catch and gives null.
			InputStream in = new FileInputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) md.update(buffer, 0, len);
			} finally {
				in.close();
			}
			return String.format("%032x", new BigInteger(1, md.digest()));
		} catch (Exception ex) {
			return null;
		}
	}
	
	/**
	 * Full asset paths of the files under dir, in all subfolders, such as "scripts/x.sh". A name
	 * is a folder when it lists children. Returns null when the assets cannot be listed.
	 */
	public static List<String> listAssets(AssetManager assets, String dir) {
		List<String> result = new ArrayList<String>();
		try {
			// assets.list on a plain file gives an empty array, which is how files are told from
			// folders below. An empty folder is therefore returned as if it were a file.
			String[] names = assets.list(dir);
			if (names != null) for (String name: names) {
				// With dir "" the names carry no leading slash; under "scripts", a name x.sh
				// becomes "scripts/x.sh".
				String path = dir.isEmpty() ? name : dir + "/" + name;
				String[] children = assets.list(path);
				if (children != null && children.length > 0) result.addAll(listAssets(assets, path));
				else result.add(path);
			}
		} catch (IOException ex) {
			return null;
		}
		return result;
	}
	
	/**
	 * Writes the asset path, or path-abi when an abi is given, to destDir/path and makes it
	 * executable. An existing file is kept unless overwrite is set; then it is deleted first, so a
	 * read-only or running binary is replaced too.
	 */
	public static void extractAsset(AssetManager assets, File destDir, String path, String abi, boolean overwrite) throws IOException {
		// For path bin/tool and abi arm64, the asset bin/tool-arm64 is read and written to
		// destDir/bin/tool, and copyFile creates destDir/bin when it is missing.
		File file = new File(destDir, path);
		// Without overwrite, an existing file returns here before the asset is even opened.
		if (file.exists() && !overwrite) return;
		// The asset is opened before the old file goes, so a missing asset leaves it in place.
		InputStream in = assets.open(abi != null && !abi.isEmpty() ? path + "-" + abi : path);
		if (file.exists() && !file.delete()) file.setWritable(true);
		copyFile(in, file);
		// The executable flag is reached only after the copy has succeeded.
		file.setExecutable(true);
	}
	
	/**
	 * Copies everything and closes both streams, also on failure. Errors are thrown; false is
	 * returned only for a missing stream.
	 */
	public static boolean copyStream(InputStream in, OutputStream out) throws IOException {
		// A null stream ends the call here with false, before the try, so nothing is closed.
		if (in == null || out == null) return false;
		try {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) out.write(buffer, 0, len);
			out.flush();
		} finally {
			// The finally blocks are nested so that out is closed even when closing in throws.
			try {
				in.close();
			} finally {
				out.close();
			}
		}
		return true;
	}
	
	/**
	 * Creates the missing parent folders and closes the stream.
	 */
	public static void copyFile(InputStream in, File file) throws IOException {
		OutputStream out;
		try {
			File parent = file.getParentFile();
			// The result of mkdirs is not checked; a folder that could not be made shows up as the
			// FileOutputStream exception below.
			if (parent != null && !parent.isDirectory()) parent.mkdirs();
			out = new FileOutputStream(file);
		} catch (IOException ex) {
			// copyStream, which would otherwise close in, is never reached on this path, so the
			// stream is closed here before rethrowing.
			in.close();
			throw ex;
		}
		copyStream(in, out);
	}
	
	public static void copyFile(File source, File dest) throws IOException {
		// The stream opened here is closed by copyStream, or by the catch in copyFile when dest
		// cannot be opened.
		copyFile(new FileInputStream(source), dest);
	}
	
	/**
	 * Saves the descriptor's data as destDir/name; closing the stream closes the descriptor's fd.
	 * When that copy is an exported archive, its top-level .sh and .prop are also extracted into
	 * destDir, so the script shows in the list.
	 */
	public static void copyZipFile(ParcelFileDescriptor pfd, File destDir, String name) throws IOException {
		File file = new File(destDir, name);
		copyFile(new FileInputStream(pfd.getFileDescriptor()), file);
		// extractScript runs on the finished copy, which copyFile has already closed.
		ZipUtils.extractScript(file, destDir);
	}
	
	/**
	 * Saves the uri's data under name in the cache folder.
	 */
	public static File copyUriData(Context context, Uri uri, String name) throws IOException {
		InputStream in = context.getContentResolver().openInputStream(uri);
		// openInputStream can return null, which is turned into an IOException carrying the uri as
		// its message.
		if (in == null) throw new IOException(uri.toString());
		File file = new File(context.getCacheDir(), name);
		copyFile(in, file);
		return file;
	}
	
	/**
	 * Each file is stored by its name alone, as extractScriptFromStream and readZipDescription
	 * expect.
	 */
	public static void zipFiles(String[] paths, String zipPath) throws IOException {
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipPath));
		try {
			byte[] buffer = new byte[8192];
			for (String path: paths) {
				File file = new File(path);
				// Entries are named by file name only, so two paths ending in the same name make
				// ZipOutputStream throw a duplicate-entry ZipException.
				zip.putNextEntry(new ZipEntry(file.getName()));
				InputStream in = new FileInputStream(file);
				try {
					int len;
					while ((len = in.read(buffer)) != -1) zip.write(buffer, 0, len);
				} finally {
					in.close();
				}
				zip.closeEntry();
			}
		} finally {
			zip.close();
		}
	}
	
	/**
	 * The description of the first top-level .prop in the archive. Returns null when there is
	 * none, when it is empty, or when the data is no archive. The stream is closed.
	 */
	public static String readZipDescription(InputStream in) {
		ZipInputStream zip = new ZipInputStream(in);
		// Every exception inside, including bad JSON or data that is not a zip, is swallowed and
		// ends in the null at the bottom.
		try {
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null) {
				String name = entry.getName();
				// Any '/' in the name marks an entry inside a folder; such entries are skipped,
				// like folders and other extensions.
				if (entry.isDirectory() || name.indexOf('/') >= 0 || !name.endsWith(".prop")) continue;
				ByteArrayOutputStream data = new ByteArrayOutputStream();
				// copyStream reads only the current entry but then closes zip as well, which does
				// no harm because this branch returns.
				copyStream(zip, data);
				JSONObject props = new JSONObject(data.toString("UTF-8"));
				// isNull is true both for a missing key and for JSON null; each is treated as no
				// description.
				String description = props.isNull("description") ? "" : props.getString("description");
				return description.isEmpty() ? null : description;
			}
		} catch (Exception ex) {
		} finally {
			try {
				zip.close();
			} catch (IOException ex) {}
		}
		return null;
	}
	
	/**
	 * The display name of a content uri, else the last path segment. Never null.
	 */
	public static String getFileName(Context context, Uri uri) {
		String name = null;
		// Only content uris are queried for a display name; file and other uris go straight to the
		// path.
		if ("content".equals(uri.getScheme())) {
			Cursor cursor = context.getContentResolver().query(uri, new String[] {OpenableColumns.DISPLAY_NAME}, null, null, null);
			if (cursor != null) {
				try {
					// An empty cursor leaves name null for the fallbacks below.
					if (cursor.moveToFirst()) name = cursor.getString(0);
				} finally {
					cursor.close();
				}
			}
		}
		// A file uri ending in /x.sh gives x.sh here; a uri with no path falls back to its whole
		// text.
		if (name == null) name = uri.getLastPathSegment();
		if (name == null) name = uri.toString();
		// A document id such as "primary:Download/a.sh" keeps only its last part.
		return name.substring(name.lastIndexOf('/') + 1);
	}
	
	/**
	 * The export folder, MPatcher on external storage, created when missing.
	 */
	public static String getSavePath() {
		// The result of mkdirs is ignored, so the path is returned even when the folder could not
		// be made.
		File dir = new File(Environment.getExternalStorageDirectory(), "MPatcher");
		if (!dir.isDirectory()) dir.mkdirs();
		return dir.getAbsolutePath();
	}
	
	/**
	 * A safe file name (see sanitizeFileName). FOR_REGULAR also drops leading dots, so the file is
	 * not hidden.
	 */
	public static String prepareFileName(String name, int mode) {
		String result = sanitizeFileName(name);
		if (mode == FOR_REGULAR) {
			while (result.startsWith(".")) result = result.substring(1);
			if (result.isEmpty()) result = "_";
		}
		return result;
	}
	
	/**
	 * name + ext when no such file is in dir, else name_N + ext with the lowest free N from start
	 * (and from 1 when start is 0): a.zip, a_1.zip, a_2.zip.
	 */
	public static String uniqueFileName(String dir, String name, String ext, int start) {
		int n = start;
		// With start 0 the bare name is tried first. With start 3, a_3.zip is tried first and the
		// bare name is never tried.
		String result = n > 0 ? name + "_" + n + ext : name + ext;
		while (new File(dir, result).exists()) {
			n++;
			result = name + "_" + n + ext;
		}
		return result;
	}
	
	/**
	 * Replaces control characters and those that shared storage rejects (\ / : * ? " < > |) with
	 * "_" and trims spaces. An empty result, "." and ".." become "_".
	 */
	public static String sanitizeFileName(String name) {
		// Replacing runs before trim, so trim has only spaces left to remove: " a/b " becomes
		// "a_b". A null name is read as empty.
		String result = name == null ? "" : name.replaceAll("[\\x00-\\x1f\\x7f\\\\/:*?\"<>|]", "_").trim();
		// ".." would name the parent folder and "." the folder itself, so both become "_".
		return result.isEmpty() || result.equals(".") || result.equals("..") ? "_" : result;
	}
	
	/**
	 * Deletes a file, or a folder with everything in it. Returns true when it is gone.
	 */
	public static boolean deleteRecursively(File file) {
		// Children go first because File.delete fails on a folder that is not empty. listFiles is
		// null for a plain file, which ends the recursion.
		File[] children = file.listFiles();
		if (children != null) for (File child: children) deleteRecursively(child);
		// A file that was already gone also counts as success.
		return file.delete() || !file.exists();
	}
	
	/**
	 * A new empty folder in java.io.tmpdir, which Android points at the app's cache folder.
	 */
	public static File createTempDir() throws IOException {
		// createTempFile reserves a unique name as a file, which is then deleted and created again
		// as a folder under the same name.
		File dir = File.createTempFile("tmp_", "");
		if (!dir.delete() || !dir.mkdir()) throw new IOException("Cannot create " + dir);
		return dir;
	}
	
	/**
	 * The root of each storage volume (primary first), then the extra paths, without duplicates.
	 */
	public static List<String> getStoragePaths(Activity activity, String[] extra) {
		List<String> paths = new ArrayList<String>();
		paths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
		// getExternalFilesDirs exists from API 19 and returns null entries for volumes that are
		// not mounted.
		if (Build.VERSION.SDK_INT >= 19) for (File dir: activity.getExternalFilesDirs(null)) {
			if (dir == null) continue;
			// <volume>/Android/data/<package>/files gives <volume>.
			String path = dir.getAbsolutePath();
			int pos = path.indexOf("/Android/data/");
			// pos > 0 leaves a path without the marker unchanged.
			if (pos > 0) path = path.substring(0, pos);
			if (!paths.contains(path)) paths.add(path);
		}
		// Extra paths keep their order and are skipped when already listed.
		if (extra != null) for (String path: extra) if (!paths.contains(path)) paths.add(path);
		return paths;
	}
	
	public static boolean isPackageInstalled(String pkg, PackageManager pm) {
		try {
			// Flags 0 asks for no extra data; only a missing package throws.
			pm.getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException ex) {
			return false;
		}
	}
	
	/**
	 * Asks for the exemption from battery optimization: yes opens the system request, "don't ask"
	 * sets skip_optimization, which the Settings entry clears to ask again. Nothing happens below
	 * API 23, when skip_optimization is set or when the app is already exempt.
	 */
	public static void requestIgnoreBatteryOptimization(final Activity activity) {
		if (Build.VERSION.SDK_INT < 23) return;
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
		// Both conditions are checked again on every call, so an exemption granted in the meantime
		// stops the dialog from showing.
		if (prefs.getBoolean("skip_optimization", false) || pm.isIgnoringBatteryOptimizations(activity.getPackageName())) return;
		final Intent intent = new Intent(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + activity.getPackageName()));
		// No only closes the dialog and stores nothing, so the question returns on the next call.
		new AlertDialog.Builder(activity)
		.setMessage(R.string.optimize_battery_ask)
		.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Any failure to start the system screen, such as no activity for it, only shows
				// the error toast.
				try {
					activity.startActivity(intent);
				} catch (Exception ex) {
					showThemedToast(activity, R.string.error);
				}
			}
		})
		.setNegativeButton(R.string.no, null)
		.setNeutralButton(R.string.dont_ask, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// commit writes the value at once, before the dialog is gone.
				prefs.edit().putBoolean("skip_optimization", true).commit();
			}
		})
		.create().show();
	}
	
	/**
	 * From API 30, offers the all-files-access screen unless that access is granted already. Yes
	 * goes on through ScopedStoragePermissionListener, which also turns the dialog off; no leaves
	 * it on for the next start.
	 */
	public static void showScopedStorageDialog(Activity activity) {
		if (Build.VERSION.SDK_INT < 30) return;
		try {
			if (Environment.isExternalStorageManager()) return;
		} catch (RuntimeException ex) {
			// The check throws when the app's uid maps to no package; the dialog is shown then.
		}
		new AlertDialog.Builder(activity)
		.setMessage(R.string.need_perm)
		.setPositiveButton(R.string.yes, new ScopedStoragePermissionListener(activity))
		.setNegativeButton(R.string.no, null)
		.create().show();
	}
	
}
