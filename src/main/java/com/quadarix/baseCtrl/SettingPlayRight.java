/*
 * Presents a fixed list of four choice rows, with a sliding focus marker and a marker for the
 * chosen row. Up and down keys move currentIndex within the four rows. Center moves the chosen
 * marker to that row and sends its text to the listener set by setOperateChosen. setFocus shows or
 * hides the focus marker and recolors the focused row's text. When showPrompt is set, it also
 * swaps the prompt text for row 0 or 1.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.model.DelayTimer;
import com.quadarix.model.DelayedTask;

import java.util.ArrayList;

public class SettingPlayRight extends RelativeLayout {
	
	private Context context;

	DelayTimer timer;
	DelayedTask tickTask = new PlayTickTask(this);
	
	private View rootView;

	/**
	 * Row under the focus marker; init sets it to 0.
	 */
	int currentIndex = -1;
	int lastIndex = -1;
	
	//选中选项
	private int chosenIndex = -1;
	
	private ImageView focusIv;
	private OnValueChangeListener chosenListener;
	
	/**
	 * Filled from chosenTvs in bindViews, so its size of four bounds down moves.
	 */
	private ArrayList choices = new ArrayList();
	private ArrayList chosenIvs = new ArrayList();
	ArrayList chosenTvs = new ArrayList();
	boolean showPrompt = false;
	TextView promptTv;
	
	public SettingPlayRight(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public SettingPlayRight(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public SettingPlayRight(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {
		rootView = LayoutInflater.from(context).inflate(R.layout.paul_setting_play_right_layout, this, true);
		bindViews();

		currentIndex = 0;
		lastIndex = currentIndex;

		timer = new DelayTimer();
	}

	/**
	 * Slides the marker by scale(73) per row. lp.y shifts at once, and the animation runs from the
	 * old spot back to 0 over 30 ms. Example: up from row 1 to row 0 subtracts scale(73) from lp.y
	 * and animates from scale(73) to 0.
	 */
	private void moveFocus(int lastIndex, int currentIndex) {

		focusIv.clearAnimation();
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) focusIv.getLayoutParams();

		lp.y += ScreenScaler.scale(73) * (currentIndex - lastIndex);

		focusIv.setLayoutParams(lp);

		TranslateAnimation mAnimation = new TranslateAnimation(0f, 0f,(lastIndex - currentIndex) * ScreenScaler.scale(73), 0F);
		mAnimation.setDuration(30);
		mAnimation.setFillAfter(true);
		mAnimation.setInterpolator(new LinearInterpolator());
		mAnimation.setAnimationListener(new PlayMoveListener(this));

		focusIv.startAnimation(mAnimation);
	}
	
	private boolean isNavKey(int KeyCode)
	{
		switch(KeyCode)
		{
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			return true;
		default:
			return false;
		}
	}
	
	private void bindViews() {
		chosenIvs.add((ImageView)rootView.findViewById(R.id.setting_right_chosen1_iv));
		chosenIvs.add((ImageView)rootView.findViewById(R.id.setting_right_chosen2_iv));
		chosenIvs.add((ImageView)rootView.findViewById(R.id.setting_right_chosen3_iv));
		chosenIvs.add((ImageView)rootView.findViewById(R.id.setting_right_chosen4_iv));
		
		chosenTvs.add((TextView)rootView.findViewById(R.id.setting_right_chosen1_tv));
		chosenTvs.add((TextView)rootView.findViewById(R.id.setting_right_chosen2_tv));
		chosenTvs.add((TextView)rootView.findViewById(R.id.setting_right_chosen3_tv));
		chosenTvs.add((TextView)rootView.findViewById(R.id.setting_right_chosen4_tv));
		// Copies the four text views in order, so choices and chosenTvs index the same rows.
		choices.addAll(chosenTvs);
		
		// Looked up through this view rather than rootView; inflating with attach makes both the
		// same view.
		promptTv = (TextView)findViewById(R.id.set_prompt_tv);
		
		focusIv = (ImageView)findViewById(R.id.play_set_right_focus_move);
	}

	/**
	 * Up and down are bounded by choices.size(). Center hides the old marker, makes the focused
	 * row the chosen one and reports its text. chosenListener must be set before center is
	 * pressed.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int curKeyCode = event.getKeyCode();
		boolean isKeyHanlded = false;
		
		if (isNavKey(curKeyCode)) {
			// Example: at row 3 of four, 3 < 3 fails, and the key is still consumed.
			if (KeyEvent.KEYCODE_DPAD_DOWN == curKeyCode && currentIndex < choices.size() - 1) {
				currentIndex++;
				moveFocus(currentIndex - 1, currentIndex);
			} else if (KeyEvent.KEYCODE_DPAD_UP == curKeyCode && currentIndex > 0) {
				currentIndex--;
				moveFocus(currentIndex + 1, currentIndex);
			} else if (KeyEvent.KEYCODE_DPAD_CENTER == curKeyCode) {
				if (chosenIndex >= 0) {
					((ImageView)chosenIvs.get(chosenIndex)).setVisibility(View.INVISIBLE);
				}
				chosenIndex = currentIndex;
				((ImageView)chosenIvs.get(chosenIndex)).setVisibility(View.VISIBLE);
				// The reported value is the row's text as it is currently displayed.
				String pkgName = ((TextView)chosenTvs.get(chosenIndex)).getText().toString();
				chosenListener.onValueChange(pkgName);
			}
			
			isKeyHanlded = true;
		}
		return isKeyHanlded;
	}
	
	/**
	 * On focus in, the prompt follows the focused row and that row's text takes the focus color.
	 * On focus out, the prompt follows the chosen row, and the focused row's text goes back to the
	 * unfocused color. Rows other than 0 and 1 leave the prompt as it was.
	 */
	public void setFocus(boolean hasFocus) {
		if (hasFocus) {
			if(showPrompt) {
				if (currentIndex == 0) {
					promptTv.setText("打开应用后默认进入首页");
				} else if (currentIndex == 1) {
					promptTv.setText("打开应用后默认进入直播");
				}
			}
			
			((TextView)chosenTvs.get(currentIndex)).setTextColor(0xffefefef);
			
			focusIv.clearAnimation();
			focusIv.setVisibility(VISIBLE);
		} else {
			if(showPrompt) {
				if (chosenIndex == 0) {
					promptTv.setText("打开应用后默认进入首页");
				} else if (chosenIndex == 1) {
					promptTv.setText("打开应用后默认进入直播");
				}
			}
			
			focusIv.clearAnimation();
			focusIv.setVisibility(INVISIBLE);

			((TextView)chosenTvs.get(currentIndex)).setTextColor(0xb3efefef);
		}
	}
	
	public void setOperateChosen(OnValueChangeListener chosenListener) {
		this.chosenListener = chosenListener;
	}
	
}
