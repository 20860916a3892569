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
                MainActivity a = AddNewClickListener.getActivity(listener);
				Class cl;
				try {
					// A missing class surfaces as NoClassDefFoundError, not a checked exception.
					cl = Class.forName("ru.solranor.sheller.EditActivity");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
                // The intent carries no extras.
                Intent i = new Intent(a, cl);
                AddNewClickListener.getActivity(listener).startActivity(i);
                break;
        }
    }
}
