/*
 * Handles a tap on a script row in one of three ways. While any row is selected, the tap toggles
 * this row's selection. Otherwise, if the activity has a realPath, the script is applied to it,
 * with or without confirmation; if not, a dialog of item actions is shown.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;
import android.view.View;

import java.io.File;

import unnamed.ScriptProps;

class ScriptItemClickListener implements View.OnClickListener {

	private final ScriptListAdapter adapter;
	private final int position;
	private final ScriptProps script;
	private final String name;
	/**
	 * True for built-in scripts; the adapter passes its built-in check here.
	 */
	private final boolean canEdit;
	private final File file;

	@Override
	public void onClick(View view) {

		if (adapter.hasSelection()) {
			adapter.toggleSelection(position);
		} else {

			// realPath and prefs are read from the activity on each tap, so a changed setting
			// takes effect on the next tap.
			if (ScriptListAdapter.getActivity(adapter).realPath != null) {

				// confirm_exe defaults to true, so when the preference is unset a confirmation is
				// shown first.
				if (ScriptListAdapter.getActivity(adapter).prefs.getBoolean("confirm_exe", true)) {
					ScriptListAdapter.getActivity(adapter).showApplyConfirm(script, ScriptListAdapter.getActivity(adapter).realPath, name);
				} else {
					try {
						// Exceptions from the run are shown as an error message instead of
						// propagating.
						ScriptListAdapter.getActivity(adapter).runScript(script, ScriptListAdapter.getActivity(adapter).realPath);
					} catch (Exception e) {
						ScriptListAdapter.getActivity(adapter).showMessage(ScriptListAdapter.getActivity(adapter).getString(R.string.errorf, e.getMessage()));
					}
				}

			} else {

				String[] options = ScriptListAdapter.getActivity(adapter).getResources().getStringArray(R.array.item_options);
				// последний пункт меню доступен только для встроенных скриптов
				if (!canEdit) {
					// E.g. four options become three, dropping only the last; System.arraycopy
					// copies the first length minus one entries.
					String[] tmp = new String[options.length - 1];
					System.arraycopy(options, 0, tmp, 0, tmp.length);
					options = tmp;
				}
				// The dialog title is the script name; the chosen item goes to ItemActionListener
				// with this listener, the script, its file and its name.
				new AlertDialog.Builder(ScriptListAdapter.getActivity(adapter)).setTitle(name).setItems(options, new ItemActionListener(this, script, file, name)).create().show();

			}

		}

	}

	ScriptItemClickListener(ScriptListAdapter adapter, int position, ScriptProps script, String name,
			boolean canEdit, File file) {
		this.adapter = adapter;
		this.position = position;
		this.script = script;
		this.name = name;
		this.canEdit = canEdit;
		this.file = file;
	}

	/**
	 * Static accessor for listeners built from this one.
	 */
	static ScriptListAdapter getAdapter(ScriptItemClickListener entity) {
		return entity.adapter;
	}

}
