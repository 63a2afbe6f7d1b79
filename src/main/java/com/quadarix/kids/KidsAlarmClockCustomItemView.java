/*
 * A tile for choosing a custom alarm length. setMinutes sets timeCount, where -1 gives 40 and a
 * placeholder label. While the tile has key focus, up/down keys change the value by 5 when the key
 * is released, keeping it between 5 and 120, and setText redraws the label and hides the arrow at
 * whichever limit is reached. Focus and selection swap the background and tick images, and
 * getDefuTime returns the chosen length in seconds.
 */
package com.quadarix.kids;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.helper.ScreenScaler;

public class KidsAlarmClockCustomItemView extends AbsoluteLayout{
	private ImageView upImage;
	private ImageView downImage;
	private ImageView selectedImage;
	private TextView timeText;
	private ImageView bgImage;
	
	private String text;
	private SpannableString ts;
	/**
	 * Minutes currently chosen. Stays within 5..120 as long as it starts at a multiple of 5 in
	 * that range, because the limit checks use equality.
	 */
	private int timeCount;
	
	public KidsAlarmClockCustomItemView(Context ctx) {
		super(ctx);
		initView();
	}
	
	public KidsAlarmClockCustomItemView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		initView();
	}
	
	public KidsAlarmClockCustomItemView(Context ctx, AttributeSet attrs, int defStyle)
	{
		super(ctx, attrs, defStyle);
		initView();
		
	}
	
	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_kids_alarm_clock_custom, this);
		upImage = (ImageView)findViewById(R.id.kids_alarm_clcok_custom_up);
		downImage = (ImageView)findViewById(R.id.kids_alarm_clcok_custom_down);
		selectedImage = (ImageView)findViewById(R.id.kids_alarm_clcok_custom_selected);
		timeText = (TextView)findViewById(R.id.kids_alarm_clcok_custom_text);
		
		bgImage = (ImageView)findViewById(R.id.kids_alarm_clcok_custom_bg);
		ImageHelper.setImage(bgImage, 78);
	}
	
	private void setSelectedFocus(boolean isFocus){
		if (isFocus) {
			ImageHelper.setImage(selectedImage, 83);
		} else {
			ImageHelper.setImage(selectedImage, 82);
		}
	}
	
	
	private void setText(int time){
		ImageHelper.setImage(upImage, 84);
		ImageHelper.setImage(downImage, 80);
		
		// Hides the arrow at whichever limit was reached: at 5 the down arrow is hidden, at 120
		// the up arrow.
		if(time == 5) {
			downImage.setVisibility(View.INVISIBLE);
			upImage.setVisibility(View.VISIBLE);
		} else if(time == 120) {
			upImage.setVisibility(View.INVISIBLE);
			downImage.setVisibility(View.VISIBLE);
		} else {
			upImage.setVisibility(View.VISIBLE);
			downImage.setVisibility(View.VISIBLE);
		}
		// setText always renders in the focused style, since it runs only while the tile is being
		// edited.
		text = time + "\n分钟";
		setTextState(true);
	}

	private void setTextState(boolean isFocused) {
		
		// Returns when no label has been set yet.
		if (text == null || text.equals("")) {
			return;
		}
		if (ts == null) {
			ts = new SpannableString(text);
		}
		
		if (isFocused) {
			ts.setSpan(
					new ForegroundColorSpan(getResources().getColor(
							R.color.kids_alarm_clock_focus)), 0, text.length(),
							Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			// Splits the label at its line break. The first span covers the text before "\n" plus
			// the two-character unit, and the second covers the unit. Example: "45\n分钟" has length
			// 5, so spans 0..2 and 3..5. The placeholder "自定义\n时间" splits the same way.
			ts.setSpan(new AbsoluteSizeSpan(ScreenScaler.scale(39)), 0, text.length() - 3,
					Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			ts.setSpan(new AbsoluteSizeSpan(ScreenScaler.scale(22)),
					text.length() - 2, text.length(),
					Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		} else {
			ts.setSpan(
					new ForegroundColorSpan(getResources().getColor(
							R.color.kids_alarm_clock_normal)), 0, text.length(),
							Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			ts.setSpan(new AbsoluteSizeSpan(ScreenScaler.scale(36)), 0, text.length() - 3,
					Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			ts.setSpan(new AbsoluteSizeSpan(ScreenScaler.scale(20)),
					text.length() - 2, text.length(),
					Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		}
		timeText.setText(ts);
		// Dropping the spannable makes the next call start from the current text with no spans
		// left from earlier calls.
		ts = null;
	}

	private void setUpDownVisibility(boolean flag){
		if (flag) {
			if (upImage.getVisibility() == View.INVISIBLE) {
				upImage.setVisibility(View.VISIBLE);
			}
			if (downImage.getVisibility() == View.INVISIBLE) {
				downImage.setVisibility(View.VISIBLE);
			}
		} else {
			if (upImage.getVisibility() == View.VISIBLE) {
				upImage.setVisibility(View.INVISIBLE);
			}
			if (downImage.getVisibility() == View.VISIBLE) {
				downImage.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	public void setMinutes(int minutes) {
		// -1 means no custom value yet. It starts at 40 minutes and shows a placeholder label.
		if (minutes == -1) {
			timeCount = 40;
			text = "自定义\n时间";
			
		} else {
			timeCount = minutes;
			text = timeCount + "\n分钟";
			
		}
		timeText.setText(text);
		setViewFocus(false);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_UP:
			// Key down shows the pressed arrow image. Key up restores it, changes the value and
			// redraws.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				ImageHelper.setImage(upImage, 85);
			} else if (event.getAction() == KeyEvent.ACTION_UP) {
				ImageHelper.setImage(upImage, 84);
				if (timeCount != 120) {
					timeCount += 5;
				}
				setText(timeCount);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				ImageHelper.setImage(downImage, 81);
			} else if (event.getAction() == KeyEvent.ACTION_UP) {
				ImageHelper.setImage(downImage, 80);
				if (timeCount != 5) {
					timeCount -= 5;
				}
				setText(timeCount);
			}
			break;
		default:
			// Keys other than up/down are not consumed, so they go on to other handlers.
			return false;
		}
		return true;
	}

	public int getDefuTime() {
		// Converts minutes to seconds. Example: 40 gives 2400.
		return timeCount * 60;
	}
	
	// 设置自定义时间的编辑状态
	public void setEditModle(boolean isenditing){
		if (isenditing) {
			setUpDownVisibility(isenditing);
			// setText runs after the arrows are shown so that it can hide the one at a limit.
			setText(timeCount);
		} else {
			setUpDownVisibility(isenditing);
		}
	}
	
	/**
	 * 设置是否被选中状态
	 * @param isSelected true为被选中，false为未选中
	 */
	public void setSelectedItem(boolean isSelected){
		if (isSelected) {
			selectedImage.setVisibility(View.VISIBLE);
			ImageHelper.setImage(selectedImage, 83);
			selectedImage.bringToFront();
			// Selecting the tile also ends editing and hides both arrows.
			setEditModle(false);
		} else {
			selectedImage.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 设置焦点状态，更新背景、文字和选中图标
	 * @param isFocus 是否有焦点 
	 */
	public void setViewFocus(boolean isFocus) {
		if (isFocus) {
			//焦点
			ImageHelper.setImage(bgImage, 79);
			this.setTextState(isFocus);
			setSelectedFocus(isFocus);
		} else {
			ImageHelper.setImage(bgImage, 78);
			this.setTextState(isFocus);
			setSelectedFocus(isFocus);
		}
	}
}
