/*
 * Receives the result of loading a script on the UI thread and fills EditActivity with it. Message
 * 1 carries the text under "data", which goes into the editor; the name field is then set from the
 * script file name, or from a matching .prop file in edit mode. Message 2 shows the "err" text,
 * and any other code shows a generic error. Every message then gives the editor a new
 * UndoRedoManager and closes the wait dialog.
 */
package ru.solranor.sheller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;

class EditHandler extends Handler {

	private final EditActivity activity;
	private final int nameLength;


	EditHandler(EditActivity activity, int nameLength) {
		this.activity = activity;
		this.nameLength = nameLength;
	}


    public void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		switch (msg.what) {
			case 1:
				String data = bundle.getString("data");
				activity.editor.setText(data);
				// nameLength is the number of leading characters of the file name to keep. For
				// example, 5 with "hello.sh" gives the name "hello" and the props file
				// "hello.prop"; zero keeps the full name.
				if (activity.editMode && nameLength > 0) {
					File file = new File(activity.scriptsDir, activity.scriptFile.getName().substring(0, nameLength) + ".prop");
					if (file.exists()) {
						try {
							activity.loadScriptProps(Utils.readFile(file));
						} catch (Exception e) {
							activity.nameInput.setText(nameLength > 0 ? activity.scriptFile.getName().substring(0, nameLength) : activity.scriptFile.getName());
 						}
					} else activity.nameInput.setText(activity.scriptFile.getName().substring(0, nameLength));
				} else activity.nameInput.setText(nameLength > 0 ? activity.scriptFile.getName().substring(0, nameLength) : activity.scriptFile.getName());
				// A new script starts out marked as modified, while a script opened for editing
				// starts out unmodified.
				activity.modified = !activity.editMode;
				break;
			case 2:
				String err = bundle.getString("err");
				activity.showToast(activity.getString(R.string.errorf, err));
				break;
			default:
				activity.showToast(R.string.error);
				break;	
		}
		activity.history = new UndoRedoManager(activity.editor);
		if (activity.waitDialog != null) activity.waitDialog.cancel();
    }

}
