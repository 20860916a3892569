/*
 * Backs the script list: it holds the script entries as JsonObjects, sorted with ItemComparator,
 * and tracks a multi-selection as a list of row positions. Each row shows a number, the name, the
 * file date with an optional root mark, and a star. Each row also gets click and long-click
 * listeners that carry its position, entry and file. Every data or selection change goes through
 * notifyDataSetChanged, which first lets the activity update its floating button.
 */
package ru.solranor.sheller;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.JsonObject;

class ItemAdapter extends BaseAdapter {
    private final MainActivity activity;
    private final int selectedColor;
    /**
     * items is a private sorted copy of the caller's list; selected holds boxed Integer positions
     * into items, in the order they were toggled.
     */
    private List items, selected;

    public ItemAdapter(MainActivity activity, List items) {
        this.activity = activity;
        // Alpha 100 of 255 makes the highlight partly see-through over the row.
        selectedColor = Color.argb(100, 51, 204, 255);
        this.items = new ArrayList();
        selected = new ArrayList();
        this.items.addAll(items);
        // Sorting happens after the copy, so the caller's list keeps its own order.
        Collections.sort(this.items, new ItemComparator(this.activity));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    /**
     * Returns the index of the entry whose "src" equals the given name plus ".sh", so "foo"
     * matches "foo.sh"; returns -1 when none does.
     */
    public int findPosition(String src) {
        for (int i = 0; i < items.size(); i++) {
            JsonObject object = (JsonObject) items.get(i);
            if (object.getString("src").equals(src + ".sh")) {
                return i;
            }
        }
        return -1;
    }

    public void setItems(List items) {
        this.items.clear();
        // Selection is cleared because the stored positions point into the old list and would mark
        // the wrong rows after re-sorting.
        selected.clear();
        this.items.addAll(items);
        Collections.sort(this.items, new ItemComparator(activity));
        notifyDataSetChanged();
    }

    public boolean hasSelection() {
        return !selected.isEmpty();
    }

    public boolean isSelected(int pos) {
        // Boxing makes contains compare by value, so any Integer equal to pos matches.
        return selected.contains(new Integer(pos));
    }

    /**
     * Returns the selected entries in selection order, or an empty list when nothing is selected.
     */
    public List getSelectedItems() {
        List items = new ArrayList();
        if (!selected.isEmpty()) {
            for (Integer i : (List<Integer>) selected) {
                items.add((JsonObject) this.items.get(i.intValue()));
            }
            return items;
        } else {
            return items;
        }
    }

    public void toggleSelection(int pos) {
        if (selected.contains(new Integer(pos))) {
            // The Integer argument picks remove(Object), which removes the value pos; an int would
            // pick remove(int) and remove by index instead.
            selected.remove(new Integer(pos));
        } else {
            selected.add(new Integer(pos));
        }
        notifyDataSetChanged();
    }

    /**
     * An empty list leaves the current selection as it is; otherwise it replaces it entirely.
     */
    public void selectItems(List positions) {
        if (!positions.isEmpty()) {
            selected.clear();
            selected.addAll(positions);
            notifyDataSetChanged();
        }
    }

    public void clearSelection() {
        selected.clear();
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // The activity is told first, so its button reflects the new selection even for changes
        // that do not alter the row data.
        activity.updateFab();
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        ViewHolder vh;
        // New rows are inflated once and their child views cached in a ViewHolder tag; recycled
        // rows reuse that holder.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item, null);
            vh = new ViewHolder(activity);
            vh.numberText = (TextView) view.findViewById(R.id.number);
            vh.titleText = (TextView) view.findViewById(R.id.title);
            vh.dateText = (TextView) view.findViewById(R.id.sub);
            vh.icon = (ImageView) view.findViewById(R.id.favorite);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        // The background is set on every bind, because a recycled view may still carry the
        // highlight of another position.
        if (isSelected(pos)) {
            view.setBackgroundColor(selectedColor);
        } else {
            view.setBackgroundColor(Color.TRANSPARENT);
        }
        try {
            JsonObject item = (JsonObject) items.get(pos);
            String title = (String) item.get("name");
            File f = new File(activity.scriptsDir, (String) item.get("src"));
            String fDate = AppUtils.formatDate(f.lastModified());
            // Casting to Boolean throws when "root" is missing, which lands in the catch below;
            // when true, the row shows the date followed by ", " and the root label.
            if ((Boolean) item.get("root")) {
                fDate = fDate + ", " + activity.getString(R.string.root);
            }
            // Rows are numbered from 1, so position 0 shows "1.".
            vh.numberText.setText((pos + 1) + ".");
            vh.titleText.setText(title);
            vh.dateText.setText(fDate);
            // In favorites-only mode every shown row is a favorite, so the star is shown without a
            // lookup.
            if (activity.favoritesOnly || activity.isFavorite(f.getName())) {
                vh.icon.setVisibility(View.VISIBLE);
            } else {
                vh.icon.setVisibility(View.GONE);
            }
            // A positive appTheme selects the white star icon.
            if (activity.appTheme > 0) {
                vh.icon.setImageResource(R.drawable.ic_star_white);
            } else {
                vh.icon.setImageResource(R.drawable.ic_star);
            }
            if (activity.showNumbers) {
                vh.numberText.setVisibility(View.VISIBLE);
            } else {
                vh.numberText.setVisibility(View.GONE);
            }
            // Listeners are replaced on each bind, so a recycled view acts on the entry it now
            // shows.
            view.setOnClickListener(new ItemClickListener(this, pos, item, f, title));
            view.setOnLongClickListener(new ItemLongClickListener(this, pos, f, item));
        } catch (Exception ex) {
            // A row that cannot be bound shows the error and takes no taps, so a recycled view
            // keeps neither the previous row's text nor its script.
            vh.titleText.setText(activity.getString(R.string.errorf, ex.getMessage()));
            vh.dateText.setText(null);
            view.setOnClickListener(null);
            view.setOnLongClickListener(null);
        }
        return view;
    }

    MainActivity getActivity() {
        return activity;
    }
}
