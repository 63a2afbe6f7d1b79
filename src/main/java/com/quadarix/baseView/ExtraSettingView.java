/*
 * Empty LinearLayout panel whose key dispatch always returns false.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.LinearLayout;

/**
 * Panel of the settings page for further settings; it has no entries of its own, so it leaves
 * every key to the page.
 */
public class ExtraSettingView extends LinearLayout {

	public ExtraSettingView(Context context) {
		super(context);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Returning false without calling super keeps keys from reaching any child, so the parent
		// handles each one.
		return false;
	}
}
