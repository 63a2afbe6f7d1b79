/*
 * One poster tile of fixed size, with a background, a person image and a title image, all loaded
 * by key through ToastManager. setFocus moves the two images between their focused and normal
 * positions from SportRectDimens and animates the move. With focus it also brings the tile above
 * neighbours that overlap it in the list.
 */
package com.quadarix.baseView.sport.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.eagleapp.screen.R;
import com.quadarix.baseCtrl.sport.SportRectDimens;
import com.quadarix.helper.ToastManager;

public class SportHomeRectPosterView extends  AbsoluteLayout{

	private ImageView titleImage, personImage;
	
	public SportHomeRectPosterView(Context ctx) {
		super(ctx);
		initViews();
	}
	
	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_sport_home_rect_poster, this);
		
		personImage = (ImageView) findViewById(R.id.view_sport_home_rect_poster_person);
		titleImage = (ImageView) findViewById(R.id.view_sport_home_rect_poster_title);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// After super measures the children, the tile's own size is forced to SportRectDimens,
		// whatever the parent's layout params ask for.
		setMeasuredDimension(SportRectDimens.WIDTH, SportRectDimens.HEIGHT);
	}
	
	/**
	 * The three images share one code: the bare code is used for the background, code plus "_img"
	 * for the person and code plus "_title" for the title.
	 */
	public void setContent(String code) {
		// change background image
		ToastManager.getInstance().loadImage(this, code, 0);
		
		// change top left image
		ToastManager.getInstance().loadImage(personImage, code+"_img", 0);
		
		// change title image
		ToastManager.getInstance().loadImage(titleImage, code+"_title", 0);
	}
	
	public void setFocus(boolean focus) {
		AbsoluteLayout.LayoutParams pparams = (AbsoluteLayout.LayoutParams) personImage.getLayoutParams();
		AbsoluteLayout.LayoutParams tparams = (AbsoluteLayout.LayoutParams) titleImage.getLayoutParams();
		
		// Old positions are saved before the params change so the animations can start from them.
		int px = pparams.x, py = pparams.y, tx = tparams.x, ty = tparams.y;
		
		if(focus) {
			pparams.x = SportRectDimens.FOCUS_PERSON_X;
			pparams.y = SportRectDimens.FOCUS_PERSON_Y;
			
			tparams.x = SportRectDimens.FOCUS_TITLE_X;
			tparams.y = SportRectDimens.FOCUS_TITLE_Y;
			
			// Draws this tile over its overlapping neighbours; requestLayout makes the parent lay
			// out again with the new child order.
			bringToFront();
			requestLayout();
		} else {
			pparams.x = SportRectDimens.PERSON_X;
			pparams.y = SportRectDimens.PERSON_Y;
			
			tparams.x = SportRectDimens.TITLE_X;
			tparams.y = SportRectDimens.TITLE_Y;
		}
		
		personImage.setLayoutParams(pparams);
		titleImage.setLayoutParams(tparams);
		
		// Each animation starts at the old spot, offset from the new one, and ends at zero.
		// Example: a person x going from 10 to 0 starts drawn 10 px right and slides left over 400
		// ms.
		TranslateAnimation tran_p = new TranslateAnimation(px-pparams.x, 0, py-pparams.y, 0);
		tran_p.setDuration(400);
		
		TranslateAnimation tran_t = new TranslateAnimation(tx-tparams.x, 0, ty-tparams.y, 0);
		tran_t.setDuration(400);
		
		personImage.startAnimation(tran_p);
		titleImage.startAnimation(tran_t);
		
	}
}
