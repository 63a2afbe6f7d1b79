/*
 * Hosts one ExhibitionListener and keeps it in step with this view. A new listener is attached
 * with the current width, height and focus flag, and the old one is cleared first. Focus changes
 * and every key event go to the listener. Size changes arrive through run(), which this view posts
 * to itself, so setScrollState always reads the size at the moment it runs.
 */
package com.quadarix.live.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.AbsoluteLayout;

/**
 * Clipping window that shows an ExhibitionListener's content, tells it its size and focus state
 * and hands it the keys.
 */
public class ExhibitionView extends AbsoluteLayout implements Runnable {
	private ExhibitionListener listener;
	/**
	 * The last focus flag from setState, kept so that a listener set later is attached with it.
	 */
	private boolean state;

	public ExhibitionView(Context context) {
		super(context);
	}

	public ExhibitionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExhibitionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setExhibitionListener(ExhibitionListener listener) {
		// The previous listener is cleared before the new one attaches, so it lets go of this view
		// first.
		if (this.listener != null) {
			this.listener.clear(this);
		}
		this.listener = listener;
		if (listener != null) {
			// Before the first layout getWidth and getHeight are 0, and the real size follows
			// later through onSizeChanged and run().
			listener.attach(this, getWidth(), getHeight(), state);
		}
	}

	public void setState(boolean focused) {
		state = focused;
		if (listener != null) {
			listener.setFocus(this, focused);
		}
	}

	/** The new size reaches the listener after the layout pass, so the items it adds get laid out. */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Several quick size changes each post a run, and each run reads the size current at that
		// time.
		post(this);
	}

	@Override
	public void run() {
		if (listener != null) {
			listener.setScrollState(this, getWidth(), getHeight());
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// super is not called, so child views never see the key. Without a listener the method
		// returns false and the key counts as unhandled.
		return listener != null && listener.onKeyEvent(this, event);
	}
}
