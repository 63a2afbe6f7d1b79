/*
 * Lists up to four choices supplied at run time, with a sliding focus marker and a chosen marker,
 * for picking one setting value. showOptions clears the list through reset, fills the rows and
 * marks the chosen one. Key handling then moves currentIndex, and center moves the chosen marker
 * and reports the row's text to the listener from setOperateChosen. setFocus toggles the focus
 * marker and text color, and when showPrompt is on it picks a prompt for row 0 or 1. showOptions
 * has to run before center is pressed, because center reads chosenIndex without checking it.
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

public class SettingRight extends RelativeLayout {
	
	private Context context;

	DelayTimer timer;
	DelayedTask tickTask = new RightTickTask(this);
	
	private View rootView;

	int currentIndex = -1;
	int lastIndex = -1;
	
	//选中选项
	private int chosenIndex = -1;
	
	private ImageView focusIv;
	private OnValueChangeListener chosenListener;
	
	/**
	 * Empty until showOptions stores the caller's list, so down keys do nothing before then. The
	 * caller's own list is kept, so later changes to it change the bound.
	 */
	private ArrayList choices = new ArrayList();
	private ArrayList chosenIvs = new ArrayList();
	ArrayList chosenTvs = new ArrayList();
	boolean showPrompt = false;
	TextView promptTv;
	
	public SettingRight(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public SettingRight(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public SettingRight(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	/**
	 * Hides every row, the prompt and the focus marker. It puts the marker back at its starting
	 * position and on row 0, and clears the chosen row and the prompt flag, so each showOptions
	 * call starts from the same state.
	 */
	private void reset() {
		
		promptTv.setVisibility(View.INVISIBLE);
		
		for (int i = 0; i < chosenIvs.size(); i++) {
			((ImageView)chosenIvs.get(i)).setVisibility(View.INVISIBLE);
			((TextView)chosenTvs.get(i)).setVisibility(View.INVISIBLE);
		}
		
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) focusIv
				.getLayoutParams();
		
		lp.x = ScreenScaler.scale(2);
		lp.y = ScreenScaler.scale(-14);
		
		// Clearing the running slide first keeps its filled-after offset from being drawn on top
		// of the reset position.
		focusIv.clearAnimation();
		focusIv.setLayoutParams(lp);
		focusIv.setVisibility(INVISIBLE);
		
		currentIndex = 0;
		lastIndex = currentIndex;
		
		chosenIndex = -1;
		
		showPrompt = false;
	}
	
	/**
	 * Slides the marker by scale(73) per row: the layout moves at once, and a 30 ms translation
	 * animates from the old spot to 0. Example: down from row 0 to row 1 adds scale(73) to lp.y
	 * and animates from -scale(73) to 0.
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
		mAnimation.setAnimationListener(new RightMoveListener(this));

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
	
	private void init() {
		rootView = LayoutInflater.from(context).inflate(R.layout.paul_setting_right_layout, this, true);
		bindViews();

		currentIndex = 0;
		lastIndex = currentIndex;

		timer = new DelayTimer();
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
		
		promptTv = (TextView)findViewById(R.id.set_prompt_tv);
		
		focusIv = (ImageView)findViewById(R.id.play_set_right_focus_move);
	}
	
	/**
	 * 显示右侧列表
	 */
	public void showOptions(int focusIconRes, ArrayList choices, String promptText, int chosenIndex, boolean showPrompt) {
		// choices must have at most four entries, because each index must exist in chosenIvs and
		// chosenTvs. chosenIndex must be one of those rows. Rows past choices.size() stay hidden
		// from reset, and focus restarts at row 0 with the marker hidden until setFocus(true).
		reset();
		
		this.choices = choices;
		// Kept so the center key can later hide this row's marker before marking a new one.
		this.chosenIndex = chosenIndex;
		this.showPrompt = showPrompt;
		
		for (int i = 0; i < choices.size(); i++) {
			((ImageView)chosenIvs.get(i)).setBackgroundResource(focusIconRes);
			((TextView)chosenTvs.get(i)).setText((CharSequence)choices.get(i));
			((TextView)chosenTvs.get(i)).setTextColor(0xb3efefef);
			((TextView)chosenTvs.get(i)).setVisibility(VISIBLE);
		}
		
		((ImageView)chosenIvs.get(chosenIndex)).setVisibility(VISIBLE);
		
		promptTv.setText(promptText);
		promptTv.setVisibility(VISIBLE);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int curKeyCode = event.getKeyCode();
		boolean isKeyHanlded = false;
		
		if (isNavKey(curKeyCode)) {
			// Example with three choices: down stops at row 2 and up stops at row 0.
			if (KeyEvent.KEYCODE_DPAD_DOWN == curKeyCode && currentIndex < choices.size() - 1) {
				currentIndex++;
				moveFocus(currentIndex - 1, currentIndex);
			} else if (KeyEvent.KEYCODE_DPAD_UP == curKeyCode && currentIndex > 0) {
				currentIndex--;
				moveFocus(currentIndex + 1, currentIndex);
			} else if (KeyEvent.KEYCODE_DPAD_CENTER == curKeyCode) {
				((ImageView)chosenIvs.get(chosenIndex)).setVisibility(View.INVISIBLE);
				chosenIndex = currentIndex;
				((ImageView)chosenIvs.get(chosenIndex)).setVisibility(View.VISIBLE);
				// A text that passes the check below contains all three characters, so
				// substring(0, 2) always has enough characters.
				String chosenText = ((TextView)chosenTvs.get(chosenIndex)).getText().toString();
				//选项文字含有“播放器”时只取前两个字
				if (chosenText.contains("播放器")) {
					chosenText = chosenText.substring(0, 2);
				}
				chosenListener.onValueChange(chosenText);
			}
			
			isKeyHanlded = true;
		}
		return isKeyHanlded;
	}
	
	/**
	 * On focus in, the prompt follows the focused row and its text takes the focus color. On focus
	 * out, the prompt follows the chosen row, and the focused row's text returns to the color
	 * showOptions gives every row. Indices other than 0 and 1 leave the prompt text as showOptions
	 * set it.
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
