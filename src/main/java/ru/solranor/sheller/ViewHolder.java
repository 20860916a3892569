/*
 * Holds one row's icon and its number, title and date text views, plus the owning activity; the
 * view fields are public and are filled in by callers.
 */
package ru.solranor.sheller;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {

    public ImageView icon;

    public TextView numberText;

    public TextView titleText;

    public TextView dateText;

    private final MainActivity activity;

    public ViewHolder(MainActivity parent) {
        this.activity = parent;
    }
}
