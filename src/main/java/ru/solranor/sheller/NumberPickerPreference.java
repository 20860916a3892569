/*
 * Shows a NumberPicker dialog for the integer preference update_freq, which is read and written as
 * an int in the shared preferences. configureForKey sets the title, default 1 and range 1..30
 * before onClick builds the picker. Any other key makes the click do nothing.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class NumberPickerPreference extends Preference {
	private int titleRes;
	/**
	 * The 8..40 range holds only until configureForKey overwrites it for a known key.
	 */
	private int minValue = 8;
	private int maxValue = 40;
	private int defaultValue;
	
	public NumberPickerPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private boolean configureForKey() {
		boolean result = true;
		final String currentKey = getKey();
		if (currentKey.equals("update_freq")) {
			this.titleRes = R.string.update_freq;
			this.defaultValue = 1;
			this.minValue = 1;
			this.maxValue = 30;
		} else {
			result = false;
		}
		return result;
	}
	
	@Override
	protected void onClick() {
		if (configureForKey()) {
			Context context = getContext();
			String key = getKey();
			NumberPicker picker = new NumberPicker(context);
			SharedPreferences sp = getSharedPreferences();
			int savedValue = sp.getInt(key, this.defaultValue);
			// A stored value outside the range is first written back as the default, so the picker
			// never starts out of range. Example: a saved 45 is above 30, so 1 is stored and
			// shown.
			if (savedValue > this.maxValue || savedValue < this.minValue) {
				SharedPreferences.Editor editor = getSharedPreferences().edit();
				editor.putInt(key, this.defaultValue);
				editor.commit();
				savedValue = this.defaultValue;
			}
			picker.setMinValue(this.minValue);
			picker.setMaxValue(this.maxValue);
			picker.setValue(savedValue);
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setView(picker);
			builder.setTitle(this.titleRes);
			builder.setNegativeButton(R.string.cancel, null);
			builder.setPositiveButton(R.string.save, new NumberPickerSaveListener(this, key, picker));
			builder.create().show();
		}
	}


}
