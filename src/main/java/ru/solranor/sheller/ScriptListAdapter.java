/*
 * Backs the script list by keeping its own sorted copy of the scripts and a list of selected
 * positions, and binds each row. Any non-empty selection puts the list in selection mode, where
 * taps toggle rows instead of opening them. Every change goes through notifyDataSetChanged, which
 * first calls the activity's updateFabState. Selected positions refer to the current order, so
 * replacing the items clears them.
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

import unnamed.ScriptProps;

class ScriptListAdapter extends BaseAdapter {
	private final MainActivity activity;
	/**
	 * Own copy, sorted by ItemComparator; the caller's list is copied and never reordered.
	 */
	private List items;
	private List selected; // содержит индексы (положения) выделенных элементов
	private int highlightColor; // цвет выделения

	public ScriptListAdapter(MainActivity activity, List items) {
		this.activity = activity;
		this.items = new ArrayList();
		this.selected = new ArrayList();
		// The colour is read once here, so it stays as it was when the adapter was built.
		this.highlightColor = this.activity.getResources().getColor(R.color.tvery_light_blue);
		this.items.clear();
		this.selected.clear();
		this.items.addAll(items);
		// Positions used everywhere below index this sorted order.
		Collections.sort(this.items, new ItemComparator(this.activity));
	}

	// функции, обязательные для переопределения. без такого рода переопределений никак.
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever setItems re-sorts or replaces items.
		return position;
	}

	public int findPosition(String src) {
		for (int i = 0; i < items.size(); i++) {
			// Matches when src equals the given name plus .sh, e.g. boot matches boot.sh; returns
			// -1 when none match.
			if (((ScriptProps) items.get(i)).getString("src").equals(src + ".sh")) return i;
		}
		return -1;
	}

	public void setItems(List items) {
		this.items.clear();
		// Selection is cleared because stored positions would point at different items once the
		// new list is sorted.
		this.selected.clear();
		this.items.addAll(items);
		Collections.sort(this.items, new ItemComparator(this.activity));
		notifyDataSetChanged();
	}

	public boolean hasSelection() {
		return !selected.isEmpty();
	}
	/**
	 * Same test as hasSelection: selection mode lasts exactly while one or more rows are selected.
	 */
	public boolean isSelectionMode() { return hasSelection(); }

	public boolean isSelected(int position) {
		// contains compares Integer values, so the boxed position matches a stored entry with the
		// same number.
		return selected.contains(new Integer(position));
	}

	// выделение всех элементов
	public void selectAll() {
		this.selected.clear();
		for (int i = 0; i < items.size(); i++) {
			// E.g. with 4 items the selection becomes 0, 1, 2, 3 in that order.
			this.selected.add(new Integer(i));
		}
		notifyDataSetChanged();
	}

	public void toggleSelection(int position) {
		if (isSelected(position)) {
			// Passing an Integer calls remove(Object), which drops the matching value; an int
			// would call remove(int) and drop by index instead.
			selected.remove(new Integer(position));
		} else {
			selected.add(new Integer(position));
		}
		notifyDataSetChanged();
	}

	public void selectPositions(List items) {
		// если не очищать список, старые выделения будут все так же оставаться
		if (!items.isEmpty()) {
			selected.clear();
			// Entries must be Integer positions, since getSelected and isSelected treat them so.
			selected.addAll(items);
			notifyDataSetChanged();
		}
	}

	public void clearSelection() {
		selected.clear();
		notifyDataSetChanged();
	}

	public List getSelected() {
		List entries = new ArrayList();
		if (!selected.isEmpty()) {
			for (Object o : selected) {
				// Items come out in the order rows were selected, not list order, e.g. toggling 3
				// then 1 gives item 3 first.
				entries.add(items.get(((Integer) o).intValue()));
			}
		}
		return entries;
	}

	@Override
	public void notifyDataSetChanged() {
		// updateFabState runs before the list redraws, on every data or selection change.
		activity.updateFabState();
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ItemViewHolder holder;
		// A new row view is inflated only when there is none to reuse; its child views are looked
		// up once and kept in the holder tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item, null);
			holder = new ItemViewHolder(activity);
			holder.number = (TextView) convertView.findViewById(R.id.number);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.details = (TextView) convertView.findViewById(R.id.sub);
			holder.icon = (ImageView) convertView.findViewById(R.id.favorite);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		// The background is set on every bind so a reused view drops the previous row's highlight.
		if (isSelected(position)) {
			convertView.setBackgroundColor(highlightColor);
		} else {
			convertView.setBackgroundColor(Color.TRANSPARENT);
		}

		try {
			ScriptProps props = (ScriptProps) items.get(position);
			String name = props.getString("name");
			File file = new File(activity.scriptsDir, props.getString("src"));
			// проверяем, является ли встроенным скриптом
			boolean builtIn = (activity.assetScripts != null && !activity.assetScripts.isEmpty() && activity.assetScripts.contains("scripts/" + file.getName()));
			// The subtitle is the file date, then root and built-in markers, each added after a
			// comma when it applies.
			String sub = Utils.formatDateTime(file.lastModified());
			if (props.getBoolean("root")) sub += ", " + activity.getString(R.string.root);
			if (builtIn) sub += ", " + activity.getString(R.string.built_in);
			
			// Shown numbers start at 1, e.g. position 0 shows 1.
			holder.number.setText((position + 1) + ".");
			holder.title.setText(name);
			holder.details.setText(sub);
			// In favorites-only mode every row shows the star.
			if (activity.favoritesOnly || activity.isFavorite(file.getName())) {
				holder.icon.setVisibility(View.VISIBLE);
			} else {
				holder.icon.setVisibility(View.GONE);
			}
			
			// A theme above 0 selects the white star.
			if (activity.theme > 0) {
				holder.icon.setImageResource(R.drawable.ic_star_white);
			} else {
				holder.icon.setImageResource(R.drawable.ic_star);
			}
			
			if (activity.showNumbers) {
				holder.number.setVisibility(View.VISIBLE);
			} else {
				holder.number.setVisibility(View.GONE);
			}

			// Fresh listeners are set on each bind so a reused view acts on the row it now shows;
			// the built-in flag becomes the click listener's canEdit.
			convertView.setOnClickListener(new ScriptItemClickListener(this, position, props, name, builtIn, file));
			convertView.setOnLongClickListener(new ItemLongClickListener(this, position, file, props));
		} catch (Exception e) {
			// A row that cannot be bound shows the error and takes no taps, so a recycled view
			// keeps neither the previous row's text nor its script.
			holder.title.setText(activity.getString(R.string.errorf, e.getMessage()));
			holder.details.setText(null);
			convertView.setOnClickListener(null);
			convertView.setOnLongClickListener(null);
		}
		return convertView;
	}

	/**
	 * Static accessor listeners use to reach the activity.
	 */
	static MainActivity getActivity(ScriptListAdapter adapter) {
		return adapter.activity;
	}
}
