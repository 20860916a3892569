package ru.solranor.sheller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * Customizes the progress dialog once it appears. The dialog's buttons exist only from this point,
 * which is why the work is done here. The dialog icon becomes a 24dp square with a 5dp right
 * margin. It then spins about its center without end, one full turn every 2.5 seconds at constant
 * speed. The positive and neutral buttons get View listeners, which replace the dialog's automatic
 * dismiss. Cancel therefore asks for confirmation first, and "send command" opens an input prompt
 * while the progress dialog stays open.
 */
class ProgressDialogShowListener implements DialogInterface.OnShowListener {

	private final MainActivity activity;
	private final AlertDialog dialog;

	ProgressDialogShowListener(MainActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onShow(DialogInterface dialogInterface) {
		ImageView imageView = (ImageView) dialog.findViewById(android.R.id.icon);
		if (imageView != null) {
			int iconSize = Utils.dpToPx(activity, 24);
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
			params.width = iconSize;
			params.height = iconSize;
			params.setMargins(params.leftMargin, params.topMargin, Utils.dpToPx(activity, 5), params.bottomMargin);
			imageView.setLayoutParams(params);
			imageView.requestLayout();

			RotateAnimation animation = new RotateAnimation(0.0f, 360.0f,
															Animation.RELATIVE_TO_SELF, 0.5f,
															Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setInterpolator(new LinearInterpolator());
			animation.setRepeatCount(Animation.INFINITE);
			animation.setDuration(2500);
			imageView.setAnimation(animation);
			imageView.startAnimation(animation);
		}
		// Requires the dialog to have both positive and neutral buttons, since the results of
		// getButton are used without a null check.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE)
			.setOnClickListener(new CancelClickListener(this, dialog));
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL)
			.setOnClickListener(new SendCommandClickListener(this));
	}

	static MainActivity getActivity(ProgressDialogShowListener object) {
		return object.activity;
	}
}
