/*
 * A RelativeLayout subclass that only passes the context to the platform constructor.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.widget.RelativeLayout;

class ContextRelativeLayout extends RelativeLayout {
	public ContextRelativeLayout(Context context) {
		super(context);
	}
}
