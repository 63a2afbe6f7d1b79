/*
 * A plain tag cell: it inflates view_tagitem, shows a title, and on focus switches between the
 * selected and normal background drawables and between bright and lower-alpha text. It also passes
 * focus to the marquee title, so the title can react to focus.
 */
package com.quadarix.baseView.tag;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import com.eagleapp.screen.R;
import com.quadarix.baseCtrl.MarqueeText;
import com.quadarix.baseView.tag.base.TagItemBase;
import com.quadarix.helper.ToastManager;

public class TagItemView extends TagItemBase{

	private MarqueeText titleView;
	private View   background;

	public TagItemView(Context context) {
		super(context);
		initViews();
	}

	private void initViews(){
		LayoutInflater inflater = LayoutInflater.from(this.getContext());
		inflater.inflate(R.layout.view_tagitem, this, true);

		this.titleView = (MarqueeText)this.findViewById(R.id.tagItem_title);
		this.background = this.findViewById(R.id.tagItem_bg);
	}
	
	public void setData( String aTitle ) {
		this.titleView.setText( aTitle );
	}

	/**
	 * Unlike CollectTagItemView, there is no edit state here, so focus alone sets the background
	 * and text color.
	 */
	@Override
	public void setMFocus( boolean hasFocus ) {
		if( hasFocus ) {
			Drawable bg = ToastManager.getDrawable(this.getContext(), R.drawable.common_tag_bg_selected);
			background.setBackgroundDrawable( bg );
			titleView.setTextColor(0xffefefef);
			titleView.setFocus(hasFocus);
		}
		else {
			Drawable bg = ToastManager.getDrawable(this.getContext(), R.drawable.common_tag_bg);
			background.setBackgroundDrawable( bg );
			titleView.setTextColor(0x80efefef);
			titleView.setFocus(hasFocus);
		}
	}
}
