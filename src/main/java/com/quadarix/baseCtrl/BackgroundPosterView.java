/*
 * A DefaultPosterView built with the fixed arguments 142 and 216; it changes nothing else.
 */
package com.quadarix.baseCtrl;

import android.content.Context;

/**
 * Smaller program poster cell (sport and variety lists) with its list's default poster.
 */
public class BackgroundPosterView extends DefaultPosterView {
	public BackgroundPosterView(Context context) {
		super(context, 142, 216);
	}
}
