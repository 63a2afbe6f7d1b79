/*
 * A single-method callback, so it can be given as an anonymous class or a lambda.
 */
package com.quadarix.tag;

import android.view.View;

/**
 * Told when OK is pressed on a tag of a tag list, with the tag's view and position.
 */
public interface OnItemViewClickListener {
	void onItemViewClick(View view, int position);
}
