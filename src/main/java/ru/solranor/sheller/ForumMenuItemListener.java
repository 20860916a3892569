/*
 * Menu item handler that opens the app's forum topic through an ACTION_VIEW intent, reaching the
 * activity through HelpMenuClickListener and ShareMenuDialogListener.
 */
package ru.solranor.sheller;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

class ForumMenuItemListener implements MenuItem.OnMenuItemClickListener {

	private final HelpMenuClickListener parent;
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("https://4pda.to/forum/index.php?showtopic=1018077"));
		ShareMenuDialogListener.getActivity(HelpMenuClickListener.getParent(parent)).startActivity(intent);
		// Returning true marks the click as handled.
		return true;
	}

	ForumMenuItemListener(HelpMenuClickListener parent) {
		this.parent = parent;
	}
	
}
