/*
 * Text editor view that scrolls sideways instead of wrapping and can draw a gutter of zero-padded
 * line numbers. It also hands scroll updates and touches to a FastScroller. onScrollChanged
 * records the horizontal offset so the gutter stays at the visible left edge, and it flags a
 * scroll so the next finger-up is swallowed. linePaint follows the editor's text size through the
 * setTextSize overrides, and setTheme sets its colour.
 */
package ru.solranor.sheller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Editable;
import android.text.Layout;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class Edit extends EditText {
	/**
	 * Set by onScrollChanged and cleared by the ACTION_UP that onTouchEvent then swallows.
	 */
	private boolean scrolled = false;
	private boolean fastScrollEnabled;
	private FastScroller fastScroller;
	private boolean lineNumbers = false;
	/**
	 * Horizontal scroll offset, never negative. The gutter is drawn at this x on the scrolled
	 * canvas, so it stays at the visible left edge.
	 */
	private int scrollX = 0;
	/**
	 * Stays an empty Rect, so its left is 0 and the gutter x equals scrollX.
	 */
	private Rect textBounds;
	private Paint linePaint;
	
	public Edit(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}
	
	public Edit(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public Edit(Context context) {
		super(context);
		initView(context);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (fastScroller != null) {			
			fastScroller.draw(canvas);
		}
		if (lineNumbers) {
			int lines = countLines(); 
			String maxLineText = String.valueOf(lines);
			// For 120 lines the format is "%03d", which gives 001 to 120, all the same width.
			String format = "%0" + maxLineText.length() + "d";
			int count = getLineCount();
			int line = 1;
			Layout layout = getLayout();
			// count is the number of layout lines. A number is drawn only where the character
			// before the line start is '\n', so a line that wraps gets one number.
			for (int i = 0; i < count; i++) {
				int baseline = layout.getLineBaseline(i);
				if (i == 0) {
					canvas.drawText(String.format(format, line++), textBounds.left + scrollX, baseline, linePaint);
				} else {
					int pos = layout.getLineStart(i) - 1;
					if (getText().charAt(pos) == '\n') {
						canvas.drawText(String.format(format, line++), textBounds.left + scrollX, baseline, linePaint);
					}
				}
			}
			// The gutter is as wide as the widest number plus a space, and the text padding
			// matches it. The divider sits one pixel left of that edge and spans every layout
			// line.
			int padding = (int) linePaint.measureText(maxLineText + " ");
			setPadding(padding, 0, 0, 0);
			padding += scrollX - 1;
			canvas.drawLine(padding, 0, padding, getLineHeight() * count, linePaint);
		} else {
			setPadding(0, 0, 0, 0);
		}
		// The text is drawn after the gutter, using the padding set above.
		super.onDraw(canvas);
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (fastScroller != null) {
			// Passes the scroll top, the view height and the laid-out text height.
			fastScroller.onScroll(this, t, getHeight(), getLayout().getHeight());
		}
		scrollX = Math.max(0, l);
		scrolled = true;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean ret = true;
		// If the fast scroller intercepts or handles the event, it is consumed and true is
		// returned.
		if (fastScroller == null || !fastScroller.onInterceptTouch(event) && !fastScroller.onTouch(event)) {
			// the first ACTION_UP after a scroll is consumed without passing it on
			if (scrolled && event.getAction() == MotionEvent.ACTION_UP) {
				scrolled = false;
			} else {
				ret = super.onTouchEvent(event);
			}
		}
		return ret;
	}

	private void initView(Context context) {
		setFocusable(true);
		setFastScrollEnabled(true);
		setBackground(null);
		setMovementMethod(new ScrollingMovementMethod());
		setHorizontallyScrolling(true);
		setHorizontalScrollBarEnabled(true);
		textBounds = new Rect();
		linePaint = new Paint();
		linePaint.setTypeface(Utils.loadMonospaceTypeface(context));
		linePaint.setAntiAlias(true);
		linePaint.setStyle(Paint.Style.FILL);
		linePaint.setColor(Color.GRAY);
		linePaint.setTextSize(getTextSize());
	}

	public void setFastScrollEnabled(boolean enabled) {
		fastScrollEnabled = enabled;
		if (enabled) {
			if (fastScroller == null) {
				fastScroller = new FastScroller(getContext(), this);
			}
		} else {
			// Reset before the scroller is dropped.
			if (fastScroller != null) {
				fastScroller.reset();
				fastScroller = null;
			}
		}
	}

	@Override
	public void setTextSize(float size) {
		super.setTextSize(size);
		linePaint.setTextSize(getTextSize());
	}

	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		linePaint.setTextSize(getTextSize());
	}

	/**
	 * Counts '\n' plus one, so empty text counts as one line.
	 */
	private int countLines() {
		int ret = 1;
		Editable text = getText();
		int length = text.length();
		for (int i = 0; i < length; i++) {
			if (text.charAt(i) == '\n') {
				ret++;
			}
		}
		return ret;
	}

	public void setLineNumbers(boolean enabled) {
		lineNumbers = enabled;
		// Redraws so onDraw adds or removes the gutter and its padding.
		invalidate();
	}

	public void setTheme(int theme) {
		switch (theme) {
			// 1 and 2 both give light gray and 0 gives dark gray. The colour applies from the next
			// draw.
			case 0:
				linePaint.setColor(Color.DKGRAY);
				break;
			case 1:
				linePaint.setColor(Color.LTGRAY);
				break;
			case 2:
				linePaint.setColor(Color.LTGRAY);
				break;
			default:
				linePaint.setColor(Color.GRAY);
				break;
		}
	}

}
