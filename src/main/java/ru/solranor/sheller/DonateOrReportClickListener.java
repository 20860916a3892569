/*
 * Opens a web page for the chosen item of a three-item dialog through an ACTION_VIEW intent, then
 * dismisses the dialog.
 */
package ru.solranor.sheller;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class DonateOrReportClickListener implements DialogInterface.OnClickListener {
	private final MainActivity activity;
	private final String message;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Uri uri;
		// Item 0 opens a fixed page; items 1 and 2 open pages whose last query parameter is
		// message, appended as given. Any other index returns early, leaving the dialog open and
		// starting nothing.
		switch (which) {
			case 0:
				uri = Uri.parse("https://yoomoney.ru/to/000000000000000");
				break;
			case 1:
				uri = Uri.parse("https://4pda.to/forum/index.php?act=rep&view=win_add&mid=0000001&p=99762075&message=" + message);
				break;
			case 2:
				uri = Uri.parse("https://4pda.to/forum/index.php?act=rep&view=win_add&mid=0000002&p=104400402&message=" + message);
				break;
			default:
				return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(uri);
		activity.startActivity(intent);
		// Dismissed only after startActivity returns.
		dialog.dismiss();
	}

	DonateOrReportClickListener(MainActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}
}
