package ru.solranor.sheller;

import android.widget.SeekBar;
import android.widget.TextView;

class FontSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	private final EditActivity editor;
	private final TextView label;
	private final int offset;
	FontSizeSeekBarListener(EditActivity editor, TextView label, int offset) {
		this.editor = editor;
		this.label = label;
		this.offset = offset;
	}
	public void onStartTrackingTouch(SeekBar seekBar) {}
	public void onStopTrackingTouch(SeekBar seekBar) {}
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// The shown size is progress plus offset, so with an offset of 8 progress 0 shows 8 and
		// progress 10 shows 18.
		label.setText(String.valueOf(progress + offset));
	}
}
