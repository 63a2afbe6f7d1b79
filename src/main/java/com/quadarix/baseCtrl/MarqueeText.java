/*
 * A single-line TextView that runs its own marquee instead of relying on system focus.
 * setFocus(true) arms scrolling, and onDraw records the start time on the first frame after that
 * and calls drawScroll. drawScroll measures the full text width, waits startDelay, then shifts the
 * text left at scrollSpeed pixels per millisecond, drawing a second copy gap pixels behind. Once
 * the text has scrolled past its width plus the gap, or if it fits without scrolling, the view
 * stops itself with setFocus(false) and fires the TriggerCallback set by setMarqueeOver.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeText extends TextView{

	private boolean focused;
	private int measureSpec;

//	滚动速度（像素每毫秒）
	private double scrollSpeed = 0.04;
	
	private int gap = 50;
	
	private long startTime;
	private boolean restartPending;

//	文本第一次滚动前的延迟时间
	private long startDelay = 1000;
	
	public MarqueeText(Context context){
		super(context);
		initView();
	}
	
	public MarqueeText(Context context, AttributeSet attrs) {
		super(context,attrs);
		initView();
	}
	
	public MarqueeText(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
		initView();
	}
	
	private void initView() {
		setSingleLine(true);
		setFocus(false);
		this.restartPending = true;
		// An UNSPECIFIED spec makes measure() report the text's full one-line width rather than
		// the laid-out width.
		this.measureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
	}
	
	private void drawScroll(Canvas canvas) {
		long elapsed = System.currentTimeMillis() - this.startTime;
		measure(this.measureSpec, this.measureSpec);
		int stringWidth = getMeasuredWidth();
		
		if (stringWidth > getWidth()) {
			if (elapsed <= this.startDelay){
				super.onDraw(canvas);
				invalidate();
			}else {
				// Example: with stringWidth 400 and 3500 ms elapsed, (3500 - 1000) * 0.04 = 100,
				// so the first copy is drawn at -100 and the second at 400 + 50 - 100 = 350. The
				// pass ends once the position exceeds 450, about 11250 ms after the delay.
				int scrollPosition = (int) ((elapsed - this.startDelay) * this.scrollSpeed);
				if (scrollPosition > (stringWidth + this.gap)){
					super.onDraw(canvas);
					setFocus(false);
					if (this.overListener != null) {
						this.overListener.onTrigger();
					}
				}else {
					int lPadding = -scrollPosition;
					int rPadding = stringWidth + this.gap + lPadding;
					
					this.setPadding(lPadding, 0, 0, 0);
					super.onDraw(canvas);					
				    this.setPadding(rPadding, 0, 0, 0);
					super.onDraw(canvas);		
					setPadding(0, 0, 0, 0);
					// Padding is reset before invalidate so that layout sees zero padding;
					// invalidate schedules the next frame so scrolling continues.
					invalidate();
				}
			}
		//	不可滚动
		}else {
			super.onDraw(canvas);
			setFocus(false);
			if (this.overListener != null) {
				this.overListener.onTrigger();
			}
		}
	}
	
	protected void onDraw(Canvas paramCanvas){
		if (this.focused){
			if (this.restartPending){
				this.startTime = System.currentTimeMillis();
				this.restartPending = false;
			}
			drawScroll(paramCanvas);
		}else {
			super.onDraw(paramCanvas);
		}
	}
	
	@Override
	public boolean requestFocus(int paramInt, Rect paramRect) {
		// Refusing real focus leaves setFocus as the only control over scrolling.
		return false;
	}
	
	public void setFocus(boolean focused){
		this.focused = focused;
		// Each call, on or off, makes the next focused draw restart from the beginning.
		this.restartPending = true;
		
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		
		invalidate();
	}

	private TriggerCallback overListener = null;
	public void setMarqueeOver(TriggerCallback callback){
		this.overListener = callback;
	}
}
