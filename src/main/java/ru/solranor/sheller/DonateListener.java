/*
 * Maps the index of a list-dialog choice to one fixed web address and opens it from MainActivity
 * with an ACTION_VIEW intent.
 */
package ru.solranor.sheller;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class DonateListener implements DialogInterface.OnClickListener {
	
	private final MainActivity activity;
	private final String text;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Uri uri = null;
		// Indexes 0 to 4 each pick one address, and any other index returns before an intent is
		// built.
		switch (which) {
			case 0:
				uri = Uri.parse("https://qiwi.com/n/EXAMPLEDEV");
				break;
			case 1:
				uri = Uri.parse("https://yoomoney.ru/to/410000000000000");
				break;
			case 2:
				uri = Uri.parse("https://paypal.me/exampledev");
				break;
			case 3:
				// Indexes 3 and 4 append the stored text as the value of the message query
				// parameter.
				uri = Uri.parse("https://4pda.to/forum/index.php?act=rep&view=win_add&mid=1000001&p=2000001&message=" + text);
				break;
			case 4:
				uri = Uri.parse("https://4pda.to/forum/index.php?act=rep&view=win_add&mid=1000002&p=2000002&message=" + text);
				break;
			default:
				return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(uri);
		activity.startActivity(intent);
	}

	DonateListener(MainActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

}
