/*
 * Menu item handler that opens a fixed forum topic page with an ACTION_VIEW intent.
 */
package ru.solranor.sheller;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

class TopicMenuItemListener implements MenuItem.OnMenuItemClickListener {
	
	private final HelpButtonClickListener owner;

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("https://4pda.to/forum/index.php?showtopic=1018077"));
		// The owning show listener's getActivity reaches MainActivity, which starts the view intent.
		owner.getOwner().getActivity().startActivity(intent);
		// Returning true tells the menu that the click was handled.
		return true;
	}

	TopicMenuItemListener(HelpButtonClickListener owner) {
		this.owner = owner;
	}

}
