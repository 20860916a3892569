/*
 * Fades the fast-scroll thumb out over 200 ms. The first run puts the scroller in state 4 and
 * records the start time. Later runs repaint until alpha reaches 0 and then set state 0.
 */
package ru.solranor.sheller;

import android.os.SystemClock;

public class FadeRunnable implements Runnable {
	
	long startTime;
	long duration;
	private final FastScroller scroller;
	
	void start() {
		duration = 200;
		startTime = SystemClock.uptimeMillis();
		scroller.setState(4);
	}
	
	int getAlpha() {
		int alpha = 208;
		if(scroller.getState() == 4) {
			long now = SystemClock.uptimeMillis();
			
			// Falls linearly from 208 to 0. For example, 100 ms into the 200 ms fade gives 208 -
			// 208*100/200 = 104.
			alpha = now > startTime + duration ?
			0 : (int)(208 - 208 * (now - startTime) / duration);
		}
		return alpha;
	}
		
	@Override
	public void run() {
		if(scroller.getState() != 4) {
			start();
		} else if(getAlpha() > 0) {
			scroller.view.invalidate();
		} else {
			scroller.setState(0);
		}
	}
	
	public FadeRunnable(FastScroller scroller) {
		this.scroller = scroller;
	}
}
