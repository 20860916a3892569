package ru.solranor.sheller;

import android.content.DialogInterface;
import android.widget.TextView;

class TranslatorPickListener implements DialogInterface.OnClickListener {

	private final TranslateClickListener parent;
	private final String url;
	private final String[] codes;
	private final TextView messageView;
	private final int versionCode;
	private final String date;
	private final String fsize;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Closes the picker first, so only the wait dialog remains while translating.
		dialog.dismiss();
		// which indexes codes, so a names array longer than codes would throw here.
		parent.getParent().getUpdater().translate(url, codes[which], messageView, versionCode, date, fsize);
	}

	TranslatorPickListener(TranslateClickListener parent, String url, String[] codes, TextView messageView, int versionCode, String date, String fsize) {
		this.parent = parent;
		this.url = url;
		this.codes = codes;
		this.messageView = messageView;
		this.versionCode = versionCode;
		this.date = date;
		this.fsize = fsize;
	}
}
