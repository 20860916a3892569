/*
 * Each setter and each pressed-state change triggers a redraw. The redraw paints the colour
 * circle, then a translucent shade while pressed, then the drawable sized to fit.
 */
package ru.solranor.sheller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A round button: a circle in the given colour with the drawable centred on it. It is darkened
 * while pressed.
 */
public class FloatingButton extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint shade = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Drawable drawable;

	public FloatingButton(Context context) {
		super(context);
		shade.setColor(Color.argb(48, 0, 0, 0));
		setClickable(true);
	}

	public void setFloatingActionButtonColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	public void setFloatingActionButtonDrawable(Drawable drawable) {
		this.drawable = drawable;
		invalidate();
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		// The circle fills the shorter side: a 100 by 80 view gets radius 40, centred at (50, 40).
		float radius = Math.min(w, h) / 2f;
		canvas.drawCircle(w / 2f, h / 2f, radius, paint);
		if (isPressed()) canvas.drawCircle(w / 2f, h / 2f, radius, shade);
		if (drawable != null) {
			int dw = drawable.getIntrinsicWidth(), dh = drawable.getIntrinsicHeight();
			// A drawable with no intrinsic size, or one larger than the view, takes half the view:
			// a 24 px icon in 100 px starts at 38, and a 120 px icon becomes 50 px starting at 25.
			if (dw <= 0 || dw > w) dw = w / 2;
			if (dh <= 0 || dh > h) dh = h / 2;
			int left = (w - dw) / 2, top = (h - dh) / 2;
			drawable.setBounds(left, top, left + dw, top + dh);
			drawable.draw(canvas);
		}
	}

}
