/*
 * A focus indicator whose background is fixed at construction to the selected tag drawable.
 * MyTagView creates one and hands it to each row grid.
 */
package com.quadarix.baseView.tag;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.eagleapp.screen.R;
import com.quadarix.baseView.tag.base.TagBaseView;
import com.quadarix.helper.ToastManager;

public class FocusBackgroundView extends TagBaseView {

	public FocusBackgroundView(Context context) {
		super(context);
		this.initBackground();
	}
	
	private void initBackground() {
		Drawable bg = ToastManager.getDrawable(this.getContext(), R.drawable.common_tag_bg_selected);
		this.setBackgroundDrawable( bg );
	}
	
}
