/*
 * Opens one of four fixed web pages in a browser, depending on which item of a support dialog was
 * tapped, and then closes the dialog. For the last two pages, the stored message is appended to
 * the address as a query value.
 */
package ru.solranor.sheller;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class DonateDialogClickListener implements DialogInterface.OnClickListener {

  private final MainActivity activity;
  private final String message;

  DonateDialogClickListener(MainActivity activity, String message) {
    this.activity = activity;
    this.message = message;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    Uri uri = null;
    switch (which) {
      case 0:
        uri = Uri.parse("https://qiwi.com/n/EXAMPLE");
        break;
      case 1:
        uri = Uri.parse("https://yoomoney.ru/to/000000000000000");
        break;
      case 2:
        uri = Uri.parse("https://4pda.to/forum/index.php?act=rep&view=win_add&mid=1111111&p=11111111&message=" + this.message);
        break;
      case 3:
        uri = Uri.parse("https://4pda.to/forum/index.php?act=rep&view=win_add&mid=2222222&p=22222222&message=" + this.message);
        break;
      // Any other index returns at once, which leaves the dialog open and starts no activity.
      default:
        return;
    }
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(uri);
    activity.startActivity(intent);
    // The dialog is dismissed only after the start call returns.
    dialog.dismiss();
  }
}
