package ru.solranor.sheller;

import android.widget.TextView;

/**
 * Keeps the TextView of one log row for reuse when rows are recycled.
 */
class LogViewHolder {
	
	public TextView text;
	private final LogView owner;

	public LogViewHolder(LogView owner) {
		this.owner = owner;
	}
	
}
