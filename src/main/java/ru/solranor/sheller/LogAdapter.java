/*
 * A list adapter that shows a read-only log. It keeps its own copy of the lines, renders each line
 * as a CharSequence in the owner's typeface, and can join every line into one text.
 */
package ru.solranor.sheller;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

class LogAdapter extends BaseAdapter {
	
	private List items;
	private final LogView owner;

	/**
	 * The given list is copied, so later changes to it do not show in the adapter.
	 */
	public LogAdapter(LogView owner, List objects) {
		this.owner = owner;
		items = new ArrayList();
		items.addAll(objects);
	}

	/**
	 * Each change calls notifyDataSetChanged so that the list view redraws.
	 */
	public void add(CharSequence object) {
		items.add(object);
		notifyDataSetChanged();
	}
	
	public void addAll(List newItems) {
		items.addAll(newItems);
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the internal list itself. Changes made through it do not notify the view.
	 */
	public List getItems() {
		return items;
	}
	
	/**
	 * Joins the lines with "\n" using TextUtils.concat, which keeps text styling. Example:
	 * ["a","b"] gives "a\nb", and an empty log gives "". Every item must be a CharSequence or the
	 * cast fails.
	 */
	public CharSequence getText() {
		CharSequence result = "";
		for (int i = 0; i < items.size(); i++) {
			if (i > 0) {
				result = TextUtils.concat(result, "\n");	
			}
			result = TextUtils.concat(result, (CharSequence) items.get(i));
		}
		
		return result;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public boolean isEnabled(int position) {
		// Returning false makes every row unselectable and not clickable.
		return false;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogViewHolder holder;
        
		// A new row is inflated only when no recycled view is passed in. The holder stored in the
		// tag saves calling findViewById again for recycled rows.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) owner.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.log_item, null);
			
			holder = new LogViewHolder(owner);
			holder.text = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (LogViewHolder) convertView.getTag();
        }
		
		// The typeface is set on every bind, so recycled rows pick up the owner's current
		// typeface.
		holder.text.setTypeface(owner.typeface);
		holder.text.setText((CharSequence) items.get(position));

		return convertView;
	}
}
