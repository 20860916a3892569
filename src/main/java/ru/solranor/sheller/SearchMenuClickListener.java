/*
 * Shows the search options popup anchored to the tapped view, with its checkboxes set from the
 * regexp and case-sensitivity preferences, which both default to false.
 */
package ru.solranor.sheller;

import android.view.View;
import android.widget.PopupMenu;

class SearchMenuClickListener implements View.OnClickListener {
	private final EditActivity editor;
	SearchMenuClickListener(EditActivity editor) { this.editor = editor; }
	public void onClick(View v) {
		PopupMenu popup = new PopupMenu(editor, v);
		popup.inflate(R.menu.search);
		// Item taps go through SearchMenuItemListener, which uses getEditor to reach the
		// activity's onOptionsItemSelected.
		popup.setOnMenuItemClickListener(new SearchMenuItemListener(this));
		popup.getMenu().findItem(R.id.search_regexp).setChecked(editor.prefs.getBoolean("search_editor_regexp", false));
		popup.getMenu().findItem(R.id.search_case_sens).setChecked(editor.prefs.getBoolean("search_editor_csens", false));
		popup.show();
	}

	static EditActivity getEditor(SearchMenuClickListener listener) {
		return listener.editor;
	}
}
