/*
 * Menu item handler that opens a fixed forum topic page in a browser. It reaches the activity
 * through the parent menu listener and that listener's parent, and returns true to mark the click
 * as consumed.
 */
package ru.solranor.sheller;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

class ForumLinkClickListener implements MenuItem.OnMenuItemClickListener {

  private final LinksMenuCreateListener parent;

  ForumLinkClickListener(LinksMenuCreateListener parent) {
    this.parent = parent;
  }

  @Override
  public boolean onMenuItemClick(MenuItem mi) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse("https://4pda.to/forum/index.php?showtopic=1018077"));
    LinksButtonClickListener.getActivity(LinksMenuCreateListener.getParent(parent)).startActivity(intent);
    return true;
  }
}
