/*
 * An image view that can overlay a small badge bitmap near its top-right corner. setNewFlag turns
 * the badge on, setNewFocus shifts it while the tile is focused, and both repaint. onDraw loads
 * the bitmap and computes its position on the first badge draw, then reuses both. Margins are
 * given in unscaled units and multiplied by ScreenScaler.scaleFactor.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.eagleapp.screen.R;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.ToastManager;

public class HomeCategoryIcon extends FixedSizeImageView {

	private Paint paint = new Paint();
	
	/**
	 * Computed once, on the first draw with the flag set; later changes to the width or the
	 * margins do not move the badge.
	 */
	private float iconX, iconY;
	private int marginX = 45;
	private int marginY = 40;
	private boolean newFlag = false;
	private Bitmap icon = null;
	
	private boolean focused = false;

	public HomeCategoryIcon(Context context) {
		this(context, null);
	}
	
	public HomeCategoryIcon(Context context, int magin) {
		this(context, null);
		this.marginX = magin;
	}
	
	public HomeCategoryIcon(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HomeCategoryIcon(Context context, AttributeSet attrs, int defStyles) {
		super(context, attrs, defStyles);
	}
	
	/**
	 * Margins affect the badge only if they are set before its first draw, because the position is
	 * cached.
	 */
	public void isExactSize(int marginX, int marginY){
		this.marginX = marginX;
		this.marginY = marginY;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {		
		super.onDraw(canvas);
		
		if (newFlag == true) {
			if (icon == null) {
				icon = ToastManager.loadBitmap(
						getContext(),
						R.drawable.common_settings_small_icon);
				
				// Example with scale factor 1, width 300 and a 30-pixel icon: iconX = 300 - 30 -
				// 45 = 225 and iconY = 40; when focused, the badge is drawn at 228, 31.
				iconX = getWidth() - icon.getWidth() - marginX * ScreenScaler.scaleFactor;
				iconY = marginY * ScreenScaler.scaleFactor;
			}
			
			if (focused == true) {
				canvas.drawBitmap(icon, iconX + 3 * ScreenScaler.scaleFactor, iconY - 9
						* ScreenScaler.scaleFactor, paint);
			} else {
				canvas.drawBitmap(icon, iconX, iconY, paint); 
			}
		}
	}
	
	public void setNewFlag(boolean flag) {
		// Repaints only when the flag actually changes.
		if (this.newFlag != flag) {
			this.newFlag = flag;
			invalidate();
		}
	}
	
	public void setNewFocus(boolean focus) {
		this.focused = focus;
		invalidate();
		
	}
}
