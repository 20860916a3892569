/*
 * Backs the chooser's list view with an array of labels, one row per label. Each row resolves its
 * label to a File through the chooser and shows a folder or file icon. It is highlighted when its
 * absolute path is in the chooser's selection, and it gets fresh click and long-click listeners
 * bound to that file. Those listeners reach the chooser through the static getChooser accessor.
 */
package ru.solranor.sheller;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

class FileListAdapter extends BaseAdapter {

    private final FileChooser chooser;

    private SpannableStringBuilder[] items;

    public FileListAdapter(FileChooser chooser, SpannableStringBuilder[] items) {
        this.chooser = chooser;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        FileItemViewHolder holder = null;

        // A null convertView means there is no recycled row, so one is inflated and its views are
        // stored in a holder tag; recycled rows reuse that holder.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) chooser.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.chooser_item, null);

            holder = new FileItemViewHolder(chooser);
            holder.icon = (ImageView) row.findViewById(R.id.chooseritemImageView1);
            holder.label = (TextView) row.findViewById(R.id.chooseritemTextView1);

            row.setTag(holder);
        } else {
            holder = (FileItemViewHolder) row.getTag();
        }

        SpannableStringBuilder label = items[position];

        File file = chooser.resolvePath(label.toString());

        if (file.isDirectory()) {
            holder.icon.setImageResource(chooser.folderIcon);
        } else {
            holder.icon.setImageResource(chooser.fileIcon);
        }

        holder.label.setText(label);

        // The transparent branch is needed because a recycled row may still carry an earlier
        // highlight.
        if (chooser.selectedFiles.contains(file.getAbsolutePath())) {
            row.setBackgroundColor(chooser.highlightColor);
        } else {
            row.setBackgroundColor(Color.TRANSPARENT);
        }

        // Listeners are replaced on every bind so a recycled row never acts on the file it showed
        // before.
        row.setOnClickListener(new FileItemClickListener(this, file, label));
        row.setOnLongClickListener(new FileItemLongClickListener(this, file, label));

        return row;
    }


    static FileChooser getChooser(FileListAdapter adapter) {
        return adapter.chooser;
    }

}
