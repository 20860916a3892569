package ru.solranor.sheller;

import android.content.Intent;
import android.view.View;

class OpenEditLongClickListener implements View.OnLongClickListener {

    private final MainActivity activity;

    OpenEditLongClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
		Class cl;
		try {
			// Opens the same EditActivity as item 1 in the add-new dialog, with no extras;
			// returning true consumes the press.
			cl = Class.forName("ru.solranor.sheller.EditActivity");
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
        Intent i = new Intent(activity, cl);
        activity.startActivity(i);
        return true;
    }
}
