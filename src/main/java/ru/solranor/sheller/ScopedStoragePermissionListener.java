/*
 * Dialog button handler that opens the system settings screen for the all-files access permission.
 */
package ru.solranor.sheller;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

class ScopedStoragePermissionListener implements DialogInterface.OnClickListener {
	
	private final Activity activity;
	
	@Override
	public void onClick(DialogInterface dialog, int i) {
		SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(activity).edit();
		// The scoped_storage_dialog flag is committed as false before any launch, so it stays
		// cleared even if no settings screen opens.
		edit.putBoolean("scoped_storage_dialog", false).commit();
		try {
			// First tries the app-specific permission page, using a package: URI with this app's
			// name. If that throws, it falls back to the general all-files access list, and if
			// both fail it shows an error toast. Both launches use request code 1010.
			Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
			intent.addCategory("android.intent.category.DEFAULT");
			intent.setData(Uri.parse(String.format("package:%s", activity.getPackageName())));
			activity.startActivityForResult(intent, 1010);
		} catch (Exception e){
			try {
				Intent fallbackIntent = new Intent();
				fallbackIntent.setAction("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
				activity.startActivityForResult(fallbackIntent, 1010);
			} catch (Exception er){
				Utils.showThemedToast(activity, R.string.error);
			}
		}
		// The dialog is dismissed on every path, including when both launches fail.
		dialog.dismiss();
	}
	
	ScopedStoragePermissionListener(Activity activity){
		this.activity = activity;
	}
	
}
