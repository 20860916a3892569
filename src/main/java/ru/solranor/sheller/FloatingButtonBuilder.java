/*
 * Fluent builder that configures a FloatingButton and attaches it to the activity's content view.
 * The constructor fixes a 72 dp square size in pixels and creates the layout params. The setters
 * store the color, the drawable, the gravity and the dp margins, and build() applies them and adds
 * the button.
 */
package ru.solranor.sheller;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class FloatingButtonBuilder {

    private final Activity activity;

    int gravity = Gravity.BOTTOM | Gravity.RIGHT;
    int color = Color.WHITE;
    int size = 0;
    float density = 0;

    Drawable drawable;

    private FrameLayout.LayoutParams params;

    public FloatingButtonBuilder(Activity activity) {
        density = activity.getResources().getDisplayMetrics().density;

        // Size comes from the screen density: at density 2.0, 72 dp gives (int)(144 + 0.5) = 144
        // px.
        size = toPixels(72, density);

        params = new FrameLayout.LayoutParams(size, size);

        params.gravity = gravity;

        this.activity = activity;
    }

    public FloatingButtonBuilder setGravity(int gravity) {
        this.gravity = gravity;

        return this;
    }

    /**
     * Margins are given in dp and written straight into the shared params, so they apply to the
     * next build().
     */
    public FloatingButtonBuilder setMargins(int left, int top, int right, int bottom) {
        params.setMargins(toPixels(left, density), toPixels(top, density), toPixels(right, density), toPixels(bottom, density));

        return this;
    }

    public FloatingButtonBuilder setDrawable(Drawable drawable) {
        this.drawable = drawable;

        return this;
    }

    public FloatingButtonBuilder setColor(int color) {
        this.color = color;

        return this;
    }

    public FloatingButton build() {
        final FloatingButton button = new FloatingButton(activity);

        button.setFloatingActionButtonColor(color);

        button.setFloatingActionButtonDrawable(drawable);

        // Gravity is copied here because setGravity only stores the field.
        params.gravity = gravity;

        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(button, params);

        return button;
    }

    private int toPixels(int dip, float density) {
        return (int) (dip * density + 0.5f);
    }
}
