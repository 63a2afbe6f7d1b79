/*
 * A single tag cell for the collect list: it inflates its layout, shows a title with an optional
 * update marker, and restyles itself from two flags, edit mode and focus. setIsEditMode reads the
 * focus flag last stored by setMFocus, and setMFocus reads the edit flag, so whichever of the two
 * is called last decides the final text color and background alpha. TagGridLayout builds these
 * cells when its isCollect argument is true.
 */
package com.quadarix.baseView.tag;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.eagleapp.screen.R;
import com.quadarix.baseCtrl.MarqueeText;
import com.quadarix.baseView.tag.base.TagItemBase;
import com.quadarix.helper.ToastManager;

public class CollectTagItemView extends TagItemBase{

	/**
	 * Read by setMFocus so that losing focus in edit mode keeps the dimmed look.
	 */
	private boolean  editMode = false;
	/**
	 * Set only by setMFocus; setIsEditMode reads it to pick the dimmed or the full style.
	 */
	private boolean focused = false;
	private MarqueeText titleView;
	private ImageView  editFlag;
	private ImageView updateFlag;
	private View   background;

	public CollectTagItemView(Context context) {
		super(context);
		initViews();
	}

	private void initViews(){
		LayoutInflater inflater = LayoutInflater.from(this.getContext());
		inflater.inflate(R.layout.view_collecttagitem, this, true);

		this.titleView = (MarqueeText)this.findViewById(R.id.tagItem_title);
		this.background = this.findViewById(R.id.tagItem_bg);
		this.editFlag = (ImageView)this.findViewById(R.id.tagItem_editflag);
		this.updateFlag = (ImageView)this.findViewById(R.id.tagItem_update);
		// Draws the edit marker above its sibling views, such as the title and background.
		editFlag.bringToFront();
	}
	
	/**
	 * INVISIBLE rather than GONE keeps the marker's space in the layout, so titles line up whether
	 * or not the marker shows.
	 */
	public void setTitleAndUpdate( String aTitle, boolean isAutoCollect) {
		if( isAutoCollect ) {
			updateFlag.setVisibility(View.VISIBLE);
		}
		else {
			updateFlag.setVisibility(View.INVISIBLE);
		}
		this.titleView.setText( aTitle );
	}
	
	/**
	 * In edit mode, unfocused cells get lower-alpha text and a 0.6 background, while the focused
	 * cell stays at full alpha. Leaving edit mode resets the background to 1.0, because
	 * setMFocus(false) in edit mode leaves it at 0.6.
	 */
	public void setIsEditMode( boolean editMode ) {
		this.editMode = editMode;
		if( this.editMode ) {
			editFlag.setVisibility(View.VISIBLE);
			if( !focused ) {
				titleView.setTextColor(0x4defefef);
				ToastManager.setViewAlpha(background, 0.6f);
			}
			else {
				titleView.setTextColor(0xffefefef);
				ToastManager.setViewAlpha(background, 1.0f);
			}
		}
		else {
			editFlag.setVisibility(View.INVISIBLE);
			if( !focused ) {
				titleView.setTextColor(0x80efefef);
				ToastManager.setViewAlpha(background, 1.0f);
			}
			else {
				titleView.setTextColor(0xffefefef);
				ToastManager.setViewAlpha(background, 1.0f);
			}
		}
	}

	@Override
	public void setMFocus( boolean hasFocus ) {
		focused = hasFocus;
		if( hasFocus ) {
			Drawable bg = ToastManager.getDrawable(this.getContext(), R.drawable.common_tag_bg_selected);
			background.setBackgroundDrawable( bg );
			ToastManager.setViewAlpha(background, 1.0f);
			titleView.setTextColor(0xffefefef);

			titleView.setFocus(hasFocus);
		}
		else {
			Drawable bg = ToastManager.getDrawable(this.getContext(), R.drawable.common_tag_bg);
			background.setBackgroundDrawable( bg );
			titleView.setTextColor(0x80efefef);

			titleView.setFocus(hasFocus);
			// The normal unfocused color set above is overridden here, so an unfocused cell in
			// edit mode matches the dim style of setIsEditMode.
			if( editMode ) {
				titleView.setTextColor(0x4defefef);
				ToastManager.setViewAlpha(background, 0.6f);
			}
		}
	}
}
