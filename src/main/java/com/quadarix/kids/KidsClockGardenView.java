/*
 * A message screen with one of three flower images chosen at random. setType(0) shows the "open"
 * text and images 92 to 94, setType(1) shows the "close" text and images 89 to 91, and any other
 * type leaves the view unchanged. Pressing back or center calls the callback's onClose.
 */
package com.quadarix.kids;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eagleapp.screen.R;

import java.util.Random;

public class KidsClockGardenView extends  AbsoluteLayout{
	private TextView    textView;
	private ImageView   flowerView;
	private ImageView   thanksView;
	
	private GardenCallback callback;
	
	public KidsClockGardenView(Context context) {
		super(context);

		initViews();
	}
	
	public KidsClockGardenView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews();
	}
	
	public KidsClockGardenView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initViews();
	}
	
	private void initViews() {
		View rootView = LayoutInflater.from(this.getContext()).inflate(R.layout.view_kids_clock_garden, this);
		
		textView = (TextView) this.findViewById(R.id.view_kids_clock_garden_text);
		flowerView = (ImageView) this.findViewById(R.id.view_kids_clock_garden_flower);
		thanksView = (ImageView) this.findViewById(R.id.view_kids_clock_garden_thanks);
		
		ImageHelper.setImage(rootView, 95);
		ImageHelper.setImage(thanksView, 96);
	}

	private void showOpen(int type) {
		textView.setText(this.getResources().getString(R.string.kids_garden_open));	
		switch (type) {
		case 1:
			ImageHelper.setImage(flowerView, 92);
			break;
		case 2:
			ImageHelper.setImage(flowerView, 93);
			break;
		case 3:
			ImageHelper.setImage(flowerView, 94);
			break;
		default:
			break;
		}
	}
	
	private void showClose(int type) {
		textView.setText(this.getResources().getString(R.string.kids_garden_close));
		switch (type) {
		case 1:
			ImageHelper.setImage(flowerView, 89);
			break;
		case 2:
			ImageHelper.setImage(flowerView, 90);
			break;
		case 3:
			ImageHelper.setImage(flowerView, 91);
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean retValue = false;
		
		// Events other than key down are consumed. Key down events return false even for back and
		// center, so they also go on to other handlers.
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			retValue = true;
		}
		else {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
			case KeyEvent.KEYCODE_DPAD_CENTER:
				// Without a callback set, back and center have no effect here.
				if (callback != null) {
					callback.onClose();
				}
				break;
			}
		}
		
		return retValue;
	}
	
	public void setCallBack(GardenCallback callback) {
		this.callback = callback;
	}
	
	public void setType(int type) {
		Random random = new Random();
		// nextInt(3) gives 0..2, so flower is 1..3, which matches the cases in showOpen and
		// showClose.
		int flower = random.nextInt(3) + 1;
		
		if (type == 0) {
			showOpen(flower);
		}
		else if (1 == type) {
			showClose(flower);
		}
	}
}
