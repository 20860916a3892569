/*
 * Long-press action on the neutral button of a preference dialog that toggles the "send_exit"
 * flag, but only for the "root_cmdn" key.
 */
package ru.solranor.sheller;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

class ToggleExitLongClickListener implements View.OnLongClickListener {
	
	private final PrefDialogShowListener owner;
	private final Context context;
	private final SharedPreferences prefs;
	private final String key;

	@Override
	public boolean onLongClick(View view) {
		boolean result = false;
		
		// For any other key nothing changes and false is returned, so the long press is not
		// consumed.
		if (key.equals("root_cmdn")) {
			// The flag defaults to false, so the first toggle stores true and the toast shows the
			// new value.
			boolean sendExit = prefs.getBoolean("send_exit", false);
			prefs.edit().putBoolean("send_exit", !sendExit).commit();
			Utils.showThemedToast(context, "Send \"exit\": " + !sendExit);
			result = true;
		}
		
		return result;
	}

	ToggleExitLongClickListener(PrefDialogShowListener owner, String key, SharedPreferences prefs, Context context) {
		this.owner = owner;
		this.key = key;
		this.prefs = prefs;
		this.context = context;
	}
	
}
