/*
 * Manages one overlay bar window. show adds a FloatingView to the WindowManager as a top-centered,
 * non-focusable window. adjustWidth resizes the window to fit a text, and setData forwards a list
 * to the view. hide removes the view so that the next show builds it again.
 */
package com.quadarix.helper;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import com.quadarix.baseView.FloatingView;

import java.util.ArrayList;

public class FloatingBar {
	private static FloatingBar instance = null;
	private Context context = null;
	
	private WindowManager windowManager = null;
	private FloatingView floatView = null;
	private WindowManager.LayoutParams layoutParams = null;
	
	private FloatingBar(Context c){
		context = c;
	}
	
	/**
	 * Only the first caller's Context is stored, and later arguments are ignored.
	 */
	public static FloatingBar getInstance(Context c){
		if(instance == null){
			instance = new FloatingBar(c);
		}
		return instance;
	}
	
	public void show(){
		if(windowManager == null){
			windowManager = (WindowManager)(context.getSystemService(Context.WINDOW_SERVICE));
			
			layoutParams = new WindowManager.LayoutParams();
			layoutParams.width = ScreenScaler.scale(690);
			layoutParams.height = ScreenScaler.scale(56);
			layoutParams.y = ScreenScaler.scale(16);
			layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
			layoutParams.format = 1;
			layoutParams.alpha = (float)0.8;
			layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
			
			if(floatView == null)
				floatView = new FloatingView(context);
			windowManager.addView(floatView, layoutParams);
		}
	}
	
	public void adjustWidth(String txt){
		// Works in unscaled units. The width is the text width at size 24 plus 55, at least 424,
		// and stays 690 when the sum exceeds 690. For example, text 300 gives 424 and text 500
		// gives 555.
		int dw = 690;
		ToastManager.getInstance();
		int textW = ToastManager.getTextWidth(txt, 24.0F);
		textW += 55;
		if(textW <= dw)
			dw = textW < 424 ? 424:textW;
		// Calls show first, so layoutParams and floatView exist before the update.
		if(windowManager == null)
			show();
		layoutParams.width = ScreenScaler.scale(dw);
		windowManager.updateViewLayout(floatView, layoutParams);
	}
	
	/**
	 * Needs show to have run, since hide sets floatView to null.
	 */
	public void setData(ArrayList list){
		floatView.setData(list);
	}
	
	public void hide(){
		if(windowManager != null){
			if(floatView != null){
				windowManager.removeView(floatView);
				floatView = null;
			}
			windowManager = null;
		}
	}
}
