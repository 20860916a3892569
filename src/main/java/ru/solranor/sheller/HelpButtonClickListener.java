/*
 * Shows a popup menu anchored to the clicked view with two items. Their listeners receive this
 * object and reach MainActivity through getOwner and then the show listener's getActivity.
 */
package ru.solranor.sheller;

import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

class HelpButtonClickListener implements View.OnClickListener {
	
	private final HelpButtonShowListener owner;

	@Override
	public void onClick(View v) {
		PopupMenu menu = new PopupMenu(owner.getActivity(), v);
		// Ids 1010 and 1011 are not read anywhere here, because each item carries its own
		// listener.
		menu.getMenu().add(Menu.NONE, 1010, Menu.NONE, R.string.website)
			.setOnMenuItemClickListener(new WebsiteMenuItemListener(this));
		menu.getMenu().add(Menu.NONE, 1011, Menu.NONE, R.string.topic)
			.setOnMenuItemClickListener(new TopicMenuItemListener(this));
		menu.show();
	}

	HelpButtonClickListener(HelpButtonShowListener owner) {
		this.owner = owner;
	}

	/**
	 * Returns the owning show listener; its getActivity gives the activity.
	 */
	HelpButtonShowListener getOwner() {
		return this.owner;
	}

}
