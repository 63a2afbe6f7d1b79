/*
 * Two-method contract that lets a container toggle a tag's highlight and set its layout params
 * without knowing the view type.
 */
package com.quadarix.baseView.tag.focus;

import android.view.ViewGroup;

/**
 * A tag view whose highlight and placement MyTagView and TagGridLayout set.
 */
public interface TagFocusView {
	void setMFocus(boolean hasFocus);

	void setMLayoutParams(ViewGroup.LayoutParams params);
}
