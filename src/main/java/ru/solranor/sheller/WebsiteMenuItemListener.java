/*
 * Menu item handler that opens a fixed website through an ACTION_VIEW intent, using the activity
 * reached through the help menu listener and the share dialog listener; returning true marks the
 * click as handled.
 */
package ru.solranor.sheller;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

class WebsiteMenuItemListener implements MenuItem.OnMenuItemClickListener {
	private final HelpMenuClickListener parent;

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("https://developer.example/mpatcher/?from=patcher"));
		ShareMenuDialogListener.getActivity(HelpMenuClickListener.getParent(parent)).startActivity(intent);
		return true;
	}

	WebsiteMenuItemListener(HelpMenuClickListener parent) {
		this.parent = parent;
	}

}
