/*
 * Carries out the action picked from a script item's menu, with which as the menu position: run
 * with a null argument, run, edit, describe, export, update favorites, delete, make a shortcut or
 * reset. Every action reaches the activity through holder.getAdapter().getActivity(). Export,
 * delete and reset open a second dialog whose listener finishes the work; the export listener uses
 * getHolder() to reach the same activity.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.io.File;

import unnamed.JsonConfig;
import unnamed.JsonException;

class ItemActionClickListener implements DialogInterface.OnClickListener {

	private final ScriptItemClickListener holder;

	private final JsonConfig item;

	private final File file;

	private final String name;

	ItemActionClickListener(ScriptItemClickListener holder, JsonConfig item, File file, String name) {
		this.holder = holder;
		this.item = item;
		this.file = file;
		this.name = name;
	}

	ScriptItemClickListener getHolder() {
		return holder;
	}

	@Override
	public void onClick(DialogInterface p1, int which) {
		// The case numbers must follow the order of the menu items, since which is only a
		// position.
		switch (which) {
			case 0: {
				try {
					holder.getAdapter().getActivity().runConfigWithArg(item, null);
				} catch (Exception ex) {
					holder.getAdapter().getActivity().showMessageText(holder.getAdapter().getActivity().getString(R.string.errorf,
																												  ex.getMessage()));
				}
				break;
			}
			case 1: {
				holder.getAdapter().getActivity().runConfig(item);
				break;
			}
			case 2: {
				try {
					holder.getAdapter().getActivity().openEditor(file.getAbsolutePath(), true);
				} catch (Exception ex) {
					holder.getAdapter().getActivity().showMessageText(holder.getAdapter().getActivity().getString(R.string.errorf,
																												  ex.getMessage()));
				}
				break;
			}
			case 3: {
				try {
					holder.getAdapter().getActivity().showDescription(item);
				} catch (Exception ex) {
					holder.getAdapter().getActivity().showMessageText(holder.getAdapter().getActivity().getString(R.string.errorf,
																												  ex.getMessage()));
				}
				break;
			}
			case 4: {
				// Each label is the script name plus one extension, e.g. name Foo and extension .x
				// give Foo.x; the same exts array goes to the export listener, so a tapped label's
				// index picks its matching extension.
				String[] exts = holder.getAdapter().getActivity().getResources().getStringArray(R.array.export_exts);
				String[] names = new String[exts.length];
				for (int j = 0;j < exts.length;j++) {
					names[j] = name + exts[j];
				}
				new AlertDialog.Builder(holder.getAdapter().getActivity())
					.setTitle(R.string.export)
					.setItems(names, new ExportFormatClickListener(this, file, name, exts))
					.create()
					.show();
				break;
			}
			case 5: {
				try {
					holder.getAdapter().getActivity().updateFavorites(file.getName(), false);
					// Scripts are reloaded after the favorites change so the list reflects it; a
					// JsonException in the try skips the success message.
					holder.getAdapter().getActivity().reloadScripts();
					holder.getAdapter().getActivity().showMessage(R.string.success);
				} catch (JsonException e) {
					holder.getAdapter().getActivity().showMessage(R.string.error);
				}
				break;
			}
			case 6: {
				// Nothing is removed here; only Yes hands the file to DeleteConfirmListener, and
				// No just closes the dialog.
				new AlertDialog.Builder(holder.getAdapter().getActivity())
					.setTitle(R.string.delete_item)
					.setMessage(holder.getAdapter().getActivity().getString(R.string.delete,
																			name))
					.setPositiveButton(R.string.yes, new DeleteConfirmListener(this, file))
					.setNegativeButton(R.string.no, null)
					.create()
					.show();
				break;
			}
			case 7: {
				Intent createShortcut = new Intent(holder.getAdapter().getActivity(),
												   CreateShortcut.class);
				// The id is the file name with its last extension replaced by .prop, e.g. a.sh
				// gives a.prop; a name with no dot makes substring throw.
				createShortcut.putExtra("shortcutId", file.getName().substring(0, file.getName().lastIndexOf('.')) + ".prop");
				createShortcut.putExtra("shortcutName", name);
				// Request code 1011 lets the activity tell this shortcut result apart in
				// onActivityResult.
				holder.getAdapter().getActivity().startActivityForResult(createShortcut, 1011);
				break;
			}
			case 8: {
				new AlertDialog.Builder(holder.getAdapter().getActivity())
					.setTitle(name)
					.setMessage(holder.getAdapter().getActivity().getString(R.string.reset_script,
																			name))
					.setPositiveButton(R.string.yes, new ResetConfirmListener(this, file))
					.setNegativeButton(R.string.no, null)
					.create()
					.show();
				break;
			}
		}
	}

}
