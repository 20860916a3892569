/*
 * Fades a fast-scroll thumb: a run outside state 4 enters state 4 and stamps the start; later runs
 * redraw while alpha stays positive, then set state 0.
 */
package ru.solranor.sheller;

import android.os.SystemClock;

public class ThumbFadeTask implements Runnable {

	private final FastScroller scroller;
	long fadeDuration;
	long fadeStart;

	public ThumbFadeTask(FastScroller scroller) {
		this.scroller = scroller;
	}

	void startFade() {
		fadeDuration = 200;
		fadeStart = SystemClock.uptimeMillis();
		scroller.setState(4);
	}

	int getAlpha() {
		// Full opacity is returned whenever the scroller is not fading.
		int alpha = 208;
		if (scroller.getState() == 4) {
			long now = SystemClock.uptimeMillis();
			if (now > fadeStart + fadeDuration) {
				alpha = 0;
			} else {
				// Linear fade over 200 ms: 50 ms in gives 208 - 208*50/200 = 156.
				alpha = (int) (208 - 208 * (now - fadeStart) / fadeDuration);
			}
		}
		return alpha;
	}

	@Override
	public void run() {
		if (scroller.getState() != 4) {
			startFade();
		} else {
			int alpha = this.getAlpha();
			if (alpha > 0) {
				scroller.view.invalidate();
			} else {
				scroller.setState(0);
			}
		}
	}
}
