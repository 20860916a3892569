/*
 * Bundles the number, title, details and icon views of one list row in public fields, alongside
 * the owning activity.
 */
package ru.solranor.sheller;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
    public TextView number;
    public TextView title;
    public TextView details;
    public ImageView icon;
    private final MainActivity activity;

    public ItemViewHolder(MainActivity activity) {
        this.activity = activity;
    }
}
