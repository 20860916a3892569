/*
 * Forwards popup menu item taps to the editor activity's onOptionsItemSelected and returns its
 * result, which tells the popup whether the tap was handled.
 */
package ru.solranor.sheller;

import android.view.MenuItem;
import android.widget.PopupMenu;

class SearchMenuItemListener implements PopupMenu.OnMenuItemClickListener {
	private final SearchMenuClickListener listener;
	SearchMenuItemListener(SearchMenuClickListener listener) { this.listener = listener; }
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		return SearchMenuClickListener.getEditor(listener).onOptionsItemSelected(item);
	}
}
