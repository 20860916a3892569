/*
 * Finishes setting up a progress dialog once it is on screen. It turns the title icon into a 24 dp
 * spinner and connects the positive and neutral buttons to the running shell session. The positive
 * button goes through CancelConfirmClickListener and the neutral one to SendCommandListener. Both
 * receive this listener so they can reach the editor activity through getActivity.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import java.io.File;

class ProgressDialogShowListener2 implements DialogInterface.OnShowListener {
	private final EditActivity editor;
	private final AlertDialog dialog;
	private final ShellSession session;
	private final File target;
	ProgressDialogShowListener2(EditActivity editor, AlertDialog dialog, ShellSession session, File target) {
		this.editor = editor;
		this.dialog = dialog;
		this.session = session;
		this.target = target;
	}
	public void onShow(DialogInterface dialogInterface) {
		// The icon view may not exist, so all icon styling is skipped when it is null.
		ImageView icon = (ImageView) dialog.findViewById(android.R.id.icon);
		if (icon != null) {
			int size = Utils.dpToPx(editor, 24f);
			icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			// The cast assumes the icon's layout params are MarginLayoutParams; only the right
			// margin changes, to 5 dp.
			ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) icon.getLayoutParams();
			param.width = size;
			param.height = size;
			param.setMargins(param.leftMargin, param.topMargin, Utils.dpToPx(editor, 5f), param.bottomMargin);
			icon.setLayoutParams(param);
			icon.requestLayout();
			// The icon spins about its own centre at a steady speed, one turn per 2500 ms, without
			// end.
			RotateAnimation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			anim.setInterpolator(new LinearInterpolator());
			anim.setRepeatCount(Animation.INFINITE);
			anim.setDuration(2500);
			icon.setAnimation(anim);
			icon.startAnimation(anim);
		}
		// The buttons are only available after the dialog is shown. A listener set directly on a
		// button replaces the default handler, so the dialog does not close by itself.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new CancelConfirmClickListener(this, session, target, dialog));
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new SendCommandListener(this, session));
	}

	static EditActivity getActivity(ProgressDialogShowListener2 listener) {
		return listener.editor;
	}
}
