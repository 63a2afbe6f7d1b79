/*
 * Absolute-position container that leaves the focus look to subclasses and passes placement
 * straight to setLayoutParams.
 */
package com.quadarix.baseView.tag.base;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import com.quadarix.baseView.tag.focus.TagFocusView;

/**
 * Base of the tag views that lay out children at fixed positions.
 */
public abstract class TagItemBase extends AbsoluteLayout implements TagFocusView {

	public TagItemBase(Context context) {
		super(context);
	}

	/**
	 * Declared abstract again so that each concrete tag has to decide how its focus is drawn.
	 */
	@Override
	public abstract void setMFocus(boolean hasFocus);

	@Override
	public void setMLayoutParams(ViewGroup.LayoutParams params) {
		setLayoutParams(params);
	}
}
