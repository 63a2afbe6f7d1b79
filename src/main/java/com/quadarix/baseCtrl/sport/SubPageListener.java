/*
 * SportPageListener with keepMark fixed to true, so the chosen sub site keeps state 2 after focus
 * leaves the row.
 */
package com.quadarix.baseCtrl.sport;

import android.content.Context;

import com.quadarix.baseCtrl.support.LayoutConfig;
import com.quadarix.baseCtrl.support.PageListener;

import java.util.List;

/**
 * Second row of sports tags: the sub sites of the selected category.
 */
public class SubPageListener extends SportPageListener {
	public SubPageListener(Context context, LayoutConfig style, List items, PageListener listener) {
		super(context, style, items, true, listener);
	}
}
