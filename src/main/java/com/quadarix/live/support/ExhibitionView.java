package com.quadarix.live.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.AbsoluteLayout;

/**
 * Clipping window that shows an ExhibitionListener's content, tells it its size and focus state
 * and hands it the keys.
 */
public class ExhibitionView extends AbsoluteLayout {
	private ExhibitionListener listener;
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
		if (this.listener != null) {
			this.listener.clear(this);
		}
		this.listener = listener;
		if (listener != null) {
			listener.attach(this, getWidth(), getHeight(), state);
		}
	}

	public void setState(boolean focused) {
		state = focused;
		if (listener != null) {
			listener.setFocus(this, focused);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (listener != null) {
			listener.setScrollState(this, w, h);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return listener != null && listener.onKeyEvent(this, event);
	}
}
