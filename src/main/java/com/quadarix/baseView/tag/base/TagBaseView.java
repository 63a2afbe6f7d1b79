/*
 * Meets the tag focus contract by toggling its own visibility: shown while focused, otherwise
 * invisible but still taking its layout space, and placed through setMLayoutParams.
 */
package com.quadarix.baseView.tag.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quadarix.baseView.tag.focus.TagFocusView;

/**
 * A plain view that can stand as a tag's focus highlight.
 */
public class TagBaseView extends View implements TagFocusView {

	public TagBaseView(Context context) {
		super(context);
	}

	@Override
	public void setMFocus(boolean hasFocus) {
		setVisibility(hasFocus ? VISIBLE : INVISIBLE);
	}

	@Override
	public void setMLayoutParams(ViewGroup.LayoutParams params) {
		setLayoutParams(params);
	}
}
