/*
 * Compares the window's visible height on each layout pass with the height from the previous pass,
 * and tells the editor when the soft keyboard opens or closes.
 */
package ru.solranor.sheller;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private final EditActivity editor;
	private final View rootView;
	private final int heightThreshold;
	private final Rect visibleFrame;
	private int lastHeight;
	KeyboardVisibilityListener(EditActivity editor, View rootView, int heightThreshold) {
		this.editor = editor;
		this.rootView = rootView;
		this.heightThreshold = heightThreshold;
		this.visibleFrame = new Rect();
	}
	public void onGlobalLayout() {
		rootView.getWindowVisibleDisplayFrame(visibleFrame);
		int currentHeight = visibleFrame.height();
		// A large change of the visible height means the soft keyboard was shown or hidden
		if (lastHeight != 0) {
			// A drop larger than the threshold calls updateSearchVisibility(true): with a
			// threshold of 200, a change from 1800 to 1000 qualifies. A rise larger than the
			// threshold calls it with false, and smaller changes do nothing.
			if (lastHeight > currentHeight + heightThreshold) {
				editor.updateSearchVisibility(true);
			} else if (lastHeight + heightThreshold < currentHeight) {
				editor.updateSearchVisibility(false);
			}
		}
		// On the first pass lastHeight is still 0, so that pass only records the height.
		lastHeight = currentHeight;
	}
}
