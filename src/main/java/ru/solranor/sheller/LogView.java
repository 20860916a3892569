/*
 * A ListView used as a scrolling log, where each row is a CharSequence held by a LogAdapter. Rows
 * have no dividers, and the view loads a monospace typeface and keeps its context in
 * package-visible fields. Appending rows scrolls to the newest one.
 */
package ru.solranor.sheller;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class LogView extends ListView {

	private LogAdapter adapter;
	Typeface typeface;
	Context context;

	public LogView(Context context) {
		super(context);
		init(context);
	}

	public LogView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LogView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Called by every constructor; the adapter starts with an empty list.
	 */
	public void init(Context context) {
		setDivider(null);
		setDividerHeight(0);
		this.context = context;
		this.typeface = Utils.loadMonospaceTypeface(context);
		this.adapter = new LogAdapter(this, new ArrayList< CharSequence >());
		setAdapter(adapter);
	}

	public void append(final CharSequence row) {
		adapter.add(row);
		// Selecting the last index keeps the newest line in view.
		setSelection(adapter.getCount() - 1);
	}

	public void addLines(List< CharSequence > lines) {
		adapter.addAll(lines);
		setSelection(adapter.getCount() - 1);
	}

	public List< CharSequence > get() {
		return adapter.getItems();
	}

	public CharSequence getText() {
		return adapter.getText();
	}

}
