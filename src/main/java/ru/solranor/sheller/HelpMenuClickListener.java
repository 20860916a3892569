/*
 * Builds and shows a popup menu anchored to the tapped view with two items, a website link and a
 * forum topic, each with its own menu item listener. A new menu is built on each tap.
 */
package ru.solranor.sheller;

import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

class HelpMenuClickListener implements View.OnClickListener {
	private final ShareMenuDialogListener parent;

	@Override
	public void onClick(View view) {
		PopupMenu helpMenu = new PopupMenu(ShareMenuDialogListener.getActivity(parent), view);
		Menu menu = helpMenu.getMenu();
		// Both items share group 0 and order 0, so they appear in the order added; ids 1010 and
		// 1011 tell them apart.
		menu.add(0, 1010, 0, R.string.website)
				.setOnMenuItemClickListener(new WebsiteMenuItemListener(this));
		menu.add(0, 1011, 0, R.string.topic)
				.setOnMenuItemClickListener(new ForumMenuItemListener(this));
		helpMenu.show();
	}

	HelpMenuClickListener(ShareMenuDialogListener parent) {
		this.parent = parent;
	}

	/**
	 * Static accessor the item listeners use to reach the activity.
	 */
	static ShareMenuDialogListener getParent(HelpMenuClickListener entity) {
		return entity.parent;
	}
}
