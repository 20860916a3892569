/*
 * Sets up the shortcut's dialog once it is shown, because only then can its buttons be fetched.
 * The title icon is resized to 24 dp with a 5 dp right margin and spins without end, one turn
 * every 2.5 seconds. The positive button is rewired to a cancel prompt and the neutral button to
 * command input, both tied to the running session.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

class ShortcutDialogShowListener implements DialogInterface.OnShowListener {

	private final Shortcut shortcut;
	private final AlertDialog dialog;
	private final ShellSession session;


	ShortcutDialogShowListener(Shortcut shortcut, AlertDialog dialog, ShellSession session) {
		this.shortcut = shortcut;
		this.dialog = dialog;
		this.session = session;
	}


	public void onShow(DialogInterface dialogInterface) {
		ImageView iconView = (ImageView) dialog.findViewById(android.R.id.icon);
		if (iconView != null) {
			int size = Utils.dpToPx(shortcut, 24);
			iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) iconView.getLayoutParams();
			params.width = size;
			params.height = size;
			params.setMargins(params.leftMargin, params.topMargin, Utils.dpToPx(shortcut, 5), params.bottomMargin);
			iconView.setLayoutParams(params);
			iconView.requestLayout();
			// The pivot is set at half the view's width and height, so the icon turns about its
			// center.
			RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			rotate.setInterpolator(new LinearInterpolator());
			rotate.setRepeatCount(Animation.INFINITE);
			rotate.setDuration(2500);
			iconView.setAnimation(rotate);
			iconView.startAnimation(rotate);
		}
		// Setting View click listeners directly on the buttons replaces the dialog's own handling,
		// so a click no longer closes the dialog by itself.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new CancelClickListener2(this, session, dialog));
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new CommandInputListener(this, session));
	}


	Shortcut getShortcut() {
		return shortcut;
	}
	/**
	 * Static accessor that returns the same shortcut as getShortcut for the given listener.
	 */
	static Shortcut getShortcut(ShortcutDialogShowListener l) { return l.shortcut; }

}
