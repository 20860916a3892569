/*
 * Handles a pick from the add-new dialog list through the MainActivity reached via the
 * AddNewClickListener. Position 0 asks it to open a file, and position 1 starts EditActivity with
 * a plain intent. Any other position does nothing.
 */
package ru.solranor.sheller;

import android.content.DialogInterface;
import android.content.Intent;

class AddNewItemClickListener implements DialogInterface.OnClickListener {

    private final AddNewClickListener listener;

    AddNewItemClickListener(AddNewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int position) {
        switch (position) {
            case 0:
                AddNewClickListener.getActivity(listener).openFile();
                break;
            case 1:
                MainActivity activity = AddNewClickListener.getActivity(listener);
                Intent intent = new Intent(activity, EditActivity.class);
                AddNewClickListener.getActivity(listener).startActivity(intent);
                break;
        }
    }
}
