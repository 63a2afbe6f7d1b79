/*
 * SportPageListener with keepMark fixed to true, so the selected team stays marked in state 2
 * while the row is unfocused.
 */
package com.quadarix.baseCtrl.sport;

import android.content.Context;

import com.quadarix.baseCtrl.support.LayoutConfig;
import com.quadarix.baseCtrl.support.PageListener;

import java.util.List;

/**
 * Second row of sports tags when the category lists teams (World Cup teams).
 */
public class TeamPageListener extends SportPageListener {
	public TeamPageListener(Context context, LayoutConfig style, List items, PageListener listener) {
		super(context, style, items, true, listener);
	}
}
