/*
 * Confirm handler that erases the stored favorites and brings the list and menu in line with that.
 */
package ru.solranor.sheller;

import android.content.DialogInterface;

class ClearFavoritesClickListener implements DialogInterface.OnClickListener {

	private final MainActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.prefs.edit().remove("favorites").commit();
		activity.showToast(R.string.success);
		// The favorites-only filter is switched off before refreshing, so the list shows every
		// item instead of an empty favorites view.
		activity.favoritesOnly = false;
		activity.refreshList();
		// Rebuilds the options menu so that items tied to favorites match the new state.
		activity.invalidateOptionsMenu();
        dialog.dismiss();
	}

	ClearFavoritesClickListener(MainActivity activity) {
		this.activity = activity;
	}

}
