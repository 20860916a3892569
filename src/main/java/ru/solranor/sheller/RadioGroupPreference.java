/*
 * Single-choice dialog preference used for two keys: sign_key picks a signing key pair and lang
 * picks the app language. configureForKey loads the entries for the key and reports whether the
 * dialog may open. For sign_key it needs the keys directory to exist; for lang it needs the entry
 * and value arrays to have equal length. onClick finds which known key is installed by hashing
 * releasekey.pk8 and pre-checks the matching entry. It passes a one-element array that the select
 * listener and the save listener share for the chosen value.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RadioGroupPreference extends Preference {
	private int titleRes;
	String[] entries;
	String[] values;
	File keysDir;
	/**
	 * Raw map from key name to hash string, filled again on every sign_key click.
	 */
	private Map keyHashes;
	
	
	public RadioGroupPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private boolean configureForKey() {
		boolean result = false;
		Context context = getContext();
		String key = getKey();
		if (key.equals("sign_key")) {
			this.titleRes = R.string.sign_key;
			this.entries = context.getResources().getStringArray(R.array.keys);
			this.keysDir = new File(context.getFilesDir(), "scripts/bin/keys");
			// Key names mapped to the hash of their releasekey.pk8
			this.keyHashes = new HashMap();
			this.keyHashes.put("editorkey", "2516af889bfcc17ad730fe56fe5734dd");
			this.keyHashes.put("media", "4833c724106251e8aecd9bc79b576934");
			this.keyHashes.put("platform", "be1daf93e6107a7c2928e1182d3f3826");
			this.keyHashes.put("shared", "79a60bb16f60a679ba7983109006eb57");
			this.keyHashes.put("testkey", "68bec2b2ec57965b7b1b3b14e3f7e291");
			result = this.keysDir.isDirectory();
		} else if (key.equals("lang")) {
			this.titleRes = R.string.language;
			this.entries = context.getResources().getStringArray(R.array.entries_lang);
			this.values = context.getResources().getStringArray(R.array.values_lang);
			result = this.entries.length == this.values.length;
		}
		return result;
	}
	
	@Override
	protected void onClick() {
		if (configureForKey()) {
			Context context = getContext();
			String key = getKey();
			if (key.equals("lang")) {
				showLanguageDialog(context);
				return;
			}
			File pk8 = new File(this.keysDir, "releasekey.pk8");
			File pem = new File(this.keysDir, "releasekey.x509.pem");
			String hash = Utils.md5File(pk8);
			// A null result from Utils.md5File ends the click without a dialog.
			if (hash == null) {
				return;
			}
			int checkedItem = -1;
			String checkedKeyName = "";
			// Two lookups run here: the hash yields a key name, and the name yields its index in
			// entries. An unknown hash leaves checkedItem at -1, which shows no checked item and a
			// sign_note toast.
			for (Iterator it = this.keyHashes.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				if (entry.getValue().equals(hash)) {
					checkedKeyName = (String) entry.getKey();
					break;
				}
			}
			for (int i= 0; i < this.entries.length; i++) {
				if (this.entries[i].equals(checkedKeyName)) {
					checkedItem = i;
					break;
				}
			}
			if (checkedItem < 0) {
				Utils.showThemedToast(context, R.string.sign_note);
			}
			// One-element array so that both listeners can read and replace the selection; it
			// stays null until an item is tapped.
			final String[] selectedValue= new String[] {null};
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(this.titleRes);
			builder.setPositiveButton(R.string.save, new CertificateSaveListener(this, selectedValue, pk8, pem, context));
			builder.setNegativeButton(R.string.cancel, null);
			builder.setSingleChoiceItems(this.entries, checkedItem, new RadioSelectListener(this, selectedValue));
			builder.create().show();
		}
	}
	
	private void showLanguageDialog(Context context) {
		final String langCode = Utils.getAppLanguage(context);
		int checkedItem = -1;
		for (int i = 0; i < this.values.length; i++) {
			if (this.values[i].equals(langCode)) {
				checkedItem = i;
				break;
			}
		}
		if (checkedItem < 0) {
			Utils.showThemedToast(context, R.string.error);
		}
		// Seeded with the current language code, unlike the signing dialog, whose selection starts
		// as null.
		final String[] selectedValue = new String[] {langCode};
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(this.titleRes);
		builder.setPositiveButton(R.string.save, new LanguageSelectListener(this, selectedValue));
		builder.setNegativeButton(R.string.cancel, null);
		builder.setSingleChoiceItems(this.entries, checkedItem, new ValueSelectListener(this, selectedValue));
		builder.create().show();
	}

	
}
