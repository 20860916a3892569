/*
 * Menu item handler that opens the fixed project site in a browser, using the activity found
 * through the parent listeners. It returns true so the click counts as handled.
 */
package ru.solranor.sheller;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

class SiteLinkClickListener implements MenuItem.OnMenuItemClickListener {

  private final LinksMenuCreateListener parent;

  SiteLinkClickListener(LinksMenuCreateListener parent) {
    this.parent = parent;
  }

  @Override
  public boolean onMenuItemClick(MenuItem mi) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse("https://app.example/mpatcher/?from=patcher"));
    LinksButtonClickListener.getActivity(LinksMenuCreateListener.getParent(parent)).startActivity(intent);
    return true;
  }
}
