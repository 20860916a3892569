/*
 * Opens the update's download address with a view intent started from the checker's activity, then
 * closes the update dialog; whichever app handles the link does the download.
 */
package ru.solranor.sheller;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class DownloadClickListener implements DialogInterface.OnClickListener {

	private final UpdateChecker updater;
	private final String url;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		updater.activity.startActivity(intent);
		dialog.dismiss();
	}
	
	DownloadClickListener(UpdateChecker updater, String url) {
		this.updater = updater;
		this.url = url;
	}

}
