/*
 * Hosts one ShowListener, forwarding focus changes and all key events to it, and remembers the
 * focus so a listener set later starts in the same state.
 */
package com.quadarix.baseCtrl.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

/**
 * Clipping window that shows a ShowListener's content and hands it the focus state and keys.
 */
public class ViewportView extends FrameLayout {
	private ShowListener showListener;
	private boolean state;

	public ViewportView(Context context) {
		super(context);
	}

	public ViewportView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewportView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setShowListener(ShowListener listener) {
		// Old content is cleared before the new listener adds its views to this frame.
		removeAllViews();
		showListener = listener;
		if (listener != null) {
			listener.onShow(this);
			listener.setFocus(state);
		}
	}

	public ShowListener getShowListener() {
		return showListener;
	}

	public void setState(boolean focused) {
		state = focused;
		if (showListener != null) {
			showListener.setFocus(focused);
		}
	}

	public boolean getState() {
		return state;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every key goes to the listener rather than to child views; with no listener nothing is
		// handled.
		return showListener != null && showListener.onKeyEvent(event);
	}
}
