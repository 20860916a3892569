/*
 * Draws and controls a fast-scroll thumb on the right edge of an Edit view using an integer state:
 * 0 means hidden, 2 shown, 3 dragging and 4 fading. onScroll places the thumb from the scroll
 * position. When the offset changes, it shows the thumb and schedules a FadeRunnable for 1.5 s
 * later. A down press on the thumb starts a drag, and each move scrolls the view to the matching
 * fraction. draw paints the thumb, shrinks it while fading, and returns to state 0 when the fade
 * ends.
 */
package ru.solranor.sheller;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

public class FastScroller {
	
	private Handler handler = new Handler();
	private Drawable thumb;
	private int thumbY;
	private int thumbHeight;
	private int thumbWidth;
	private FadeRunnable hideRunnable;
	private boolean thumbNeedsLayout;
	private int state;
	private boolean shown;
	private int lastScrollY;
	private Object[] sections;
	private int lastContentHeight = -1;
	private Paint paint;
	Edit view;
	private SectionIndexer indexer;
	private static int minPages = 1;
	private boolean scrollable;
	
	public FastScroller(Context context, Edit view) {
		this.view = view;
		init(context);
	}
	
	/**
	 * Runs the side effects for the new state before storing it. Case 2 falls through into case 3,
	 * so both cancel any pending fade, and 2 also rebuilds the thumb bounds when coming from
	 * another state. Case 4 only invalidates the thumb's rectangle.
	 */
	public void setState(int state) {
		switch(state) {
			case 0:
				handler.removeCallbacks(hideRunnable);
				view.invalidate();
				break;
			default:
				break;
			
			case 2:
				if(this.state != 2) {
					updateThumbBounds();
				}
			case 3:
				handler.removeCallbacks(hideRunnable);
				break;
			case 4:
				int width = view.getWidth();
				view.invalidate(
					width - thumbWidth,
					thumbY,
					width,
					thumbY + thumbHeight
				);
		}
		this.state = state;
	}
	
	public int getState() {
		return state;
	}
	
	/**
	 * Restores full width and alpha 208 with the top at 0, because draw moves the canvas down to
	 * thumbY.
	 */
	private void updateThumbBounds() {
		int width = view.getWidth();
		thumb.setBounds(width - thumbWidth, 0, width, thumbHeight);
		thumb.setAlpha(208);
	}
	
	/**
	 * The thumb size comes from dimension resources. The flag makes the next onScroll refresh the
	 * bounds.
	 */
	private void setThumb(Context context, Drawable thumb) {
		this.thumb = thumb;
		thumbWidth = context.getResources().getDimensionPixelSize(R.dimen.fastscroll_thumb_width);
		thumbHeight = context.getResources().getDimensionPixelSize(R.dimen.fastscroll_thumb_height);
		thumbNeedsLayout = true;
	}
	
	private void init(Context context) {
		setThumb(context, context.getResources().getDrawable(R.drawable.scrollbar_handle));
		shown = true;
		initSections();
		hideRunnable = new FadeRunnable(this);
		
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		
		TypedArray a = context.getTheme().obtainStyledAttributes(
		new int[]{android.R.attr.textColorPrimary}
		);
		
		int normalColor =
		a.getColorStateList(a.getIndex(0))
		.getDefaultColor();
		
		paint.setColor(normalColor);
		
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		
		state = 0;
	}
	
	void reset() {
		setState(0);
	}
	
	/**
	 * Does nothing while hidden. The canvas is moved by the scroll offset plus thumbY so the thumb
	 * stays fixed on screen as the content scrolls, and is then moved back.
	 */
	public void draw(Canvas canvas) {
		if (state == 0)
			return;
		
		int top = thumbY;
		int translateY = view.getScrollY() + top;
		int width = view.getWidth();
		int scrollX = view.getScrollX();
		int alpha = -1;
		
		if (state == 4) {
			// fading out: shrink and fade the thumb
			alpha = hideRunnable.getAlpha();
			// The drawable's alpha only drops in the second half of the fade and is doubled so it
			// reaches 0 together. Example: hideRunnable alpha 52 gives drawable alpha 104 and a width
			// of a quarter.
			if (alpha < 104) {
				thumb.setAlpha(2 * alpha);
			}
			int adjustedWidth = thumbWidth * alpha / 208;
			thumb.setBounds(width - adjustedWidth, 0, width, thumbHeight);
			thumbNeedsLayout = true;
		}
		
		canvas.translate(scrollX, translateY);
		thumb.draw(canvas);
		canvas.translate(-scrollX, -translateY);
		
		// Once the fade reaches 0 the scroller hides itself. Otherwise the thumb area is
		// invalidated again, which asks for the next frame.
		if(alpha == 0) {
			setState(0);
		} else {
			view.invalidate(
				width - thumbWidth,
				translateY,
				width,
				translateY + thumbHeight
			);
		}
	}
	
	/**
	 * Hides the thumb when the content is shorter than a page. Otherwise it positions the thumb,
	 * and while not dragging a changed offset shows it.
	 */
	void onScroll(Edit edit, int scrollY, int viewHeight, int contentHeight) {
		if (lastContentHeight != contentHeight && viewHeight > 0) {
			lastContentHeight = contentHeight;
			// With minPages 1 this means content >= view height, e.g. 1000 px of content in a
			// 400 px view. It is recomputed only when the content height changes.
			scrollable = ((lastContentHeight / viewHeight) >= minPages);
		}
		
		if(!scrollable) {
			if(state != 0) {
				setState(0);
			}
			return;
		}
		
		if(contentHeight - viewHeight > 0 && state != 3) {
			// Maps the scroll position onto the track. Example: height 1000, thumb 100, scrollY
			// 150, content 1300 gives 900*150/300 = 450.
			thumbY = ((view.getHeight() - thumbHeight) * scrollY) / (contentHeight - viewHeight);
			// Clamps the thumb so its bottom never passes the view height.
			if(thumbY + thumbHeight >= viewHeight) {
				thumbY = viewHeight - thumbHeight;
			}
			
			// Update thumb position
			if (thumbNeedsLayout) {
				updateThumbBounds();
				thumbNeedsLayout = false;
			}
		}
		
		shown = true;
		// setState(2) removes any pending fade before a new one is posted, so only one fade is
		// queued. During a drag (state 3) nothing is rescheduled.
		if (scrollY != lastScrollY) {
			lastScrollY = scrollY;
			
			if (state != 3) {
				setState(2);
				handler.postDelayed(hideRunnable, 1500);
			}
		}
	}
	
	private void initSections() {
		indexer = null;
		sections = new String[]{" "};
	}
	
	/**
	 * Scrolls to a fraction of the range, counted in whole lines. For example, 100 lines, an 800
	 * px view and 20 px lines give (100-40+1)*20 = 1220 px, so a fraction of 0.5 scrolls to 610.
	 */
	private void scrollToFraction(float target) {
		int extra = (
			view.getLineCount() -
			view.getHeight() / view.getLineHeight() + 1
		) * view.getLineHeight();
		
		shown = false;
		int scrollY = Math.round(extra * target);
		view.scrollTo(0, scrollY);
	}
	
	/**
	 * Sends a synthetic cancel event to the view so it drops the gesture the thumb has taken over.
	 */
	private void cancelTouch() {
		final MotionEvent e = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
		view.onTouchEvent(e);
		e.recycle();
	}
	
	/**
	 * A down press inside a visible thumb starts a drag and reports the event as consumed.
	 */
	boolean onInterceptTouch(MotionEvent event) {
		boolean hit = false;
		if (state > 0 && event.getAction() == MotionEvent.ACTION_DOWN) {
			float x = event.getX();
			float y = event.getY();
			if (isInThumb(x, y)) {
				hit = true;
				setState(3);
			}
		}
		return hit;
	}
	
	boolean onTouch(MotionEvent event) {
		if (state == 0) {
			return false;
		}
		
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			float x = event.getX();
			float y = event.getY();
			
			if (isInThumb(x, y)) {
				setState(3);
				if (sections == null) {
					initSections();
				}
				cancelTouch();
				return true;
			}
		} else if (action == MotionEvent.ACTION_UP) {
			if (state == 3) {
				setState(2);
				handler.removeCallbacks(hideRunnable);
				// Releasing a drag returns to the shown state and restarts the fade with a shorter
				// 1 s delay.
				handler.postDelayed(hideRunnable, 1000);
				return true;
			}
		} else if (action == MotionEvent.ACTION_MOVE && state == 3) {
			int viewHeight = view.getHeight();
			// Centres the thumb on the finger, then clamps it inside the view.
			int top = (int) event.getY() - thumbHeight / 2;
			if (top < 0) {
				top = 0;
			} else if(top + thumbHeight > viewHeight) {
				top = viewHeight - thumbHeight;
			}
			
			// Moves of less than 2 px are ignored, which avoids needless rescrolling.
			if (Math.abs(thumbY - top) < 2) {
				return true;
			}
			thumbY = top;
			
			scrollToFraction(thumbY / (float) (viewHeight - thumbHeight));
			return true;
		}
		return false;
	}
	
	/**
	 * The hit area is a strip of thumb width at the right edge; the vertical range includes both
	 * ends.
	 */
	boolean isInThumb(float x, float y) {
		return x > view.getWidth() - thumbWidth &&
		y >= thumbY && !(y > thumbY + thumbHeight);
	}
}
