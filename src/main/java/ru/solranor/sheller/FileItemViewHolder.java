/*
 * Caches a row's icon and label views so the adapter can rebind recycled rows without looking the
 * views up again.
 */
package ru.solranor.sheller;

import android.widget.ImageView;
import android.widget.TextView;

class FileItemViewHolder {

    private final FileChooser chooser;

    public ImageView icon;
    public TextView label;

    public FileItemViewHolder(FileChooser chooser) {
        this.chooser = chooser;
    }

}
