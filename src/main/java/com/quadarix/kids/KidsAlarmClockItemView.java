/*
 * A tile for one preset alarm length. setData stores the label, adding the minutes unit on a
 * second line unless the label is "关闭". setState then redraws the background, the styled label,
 * the focus frame and the selected tick. setData does not redraw anything, so setState has to
 * follow it for a new label to appear.
 */
package com.quadarix.kids;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.helper.ScreenScaler;

public class KidsAlarmClockItemView extends AbsoluteLayout {
	private Context context;
	private ImageView bgImageView;
	private ImageView focusImageView;
	private ImageView selectedImageView;
	private TextView firstTextView;
	
	private View item_kids_view;
	
	private String label;
	/**
	 * Kept between setState calls and cleared by setData, so a new label gets a fresh spannable.
	 */
	private SpannableString styledLabel;
	
	public KidsAlarmClockItemView(Context ctx) {
		super(ctx);
		context = ctx;
		initView();
	}
	
	public KidsAlarmClockItemView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		context = ctx;
		initView();
	}
	
	private void initView(){
		// The layout is inflated without a parent and then added, so the lookups below search it
		// as a child of this view.
		item_kids_view = LayoutInflater.from(getContext()).inflate(R.layout.view_kids_alarm_clock_item, null);
		addView(item_kids_view);
		
		bgImageView = (ImageView)item_kids_view.findViewById(R.id.iv_kids_alarm_clcok_item_bg);
		firstTextView = (TextView)item_kids_view.findViewById(R.id.tv_kids_alarm_clcok_item_first_line);
		focusImageView = (ImageView)item_kids_view.findViewById(R.id.iv_view_kids_alarm_clock_item_focused);
		selectedImageView = (ImageView)findViewById(R.id.iv_kids_alarm_clcok_selected_icon);
	}
	
	public void setState(boolean isFocused, boolean isSelected) {
		applyState(isFocused, isSelected);
	}
	
	private void applyState(boolean isFocused, boolean isSelected) {
		ImageHelper.setImage(bgImageView, 39);
		setTextState(isFocused);
		setFocusedState(isFocused);
		setSelectedState(isSelected);
	}
	
	private void setFocusedState(boolean flag) {
		if (flag) {
			ImageHelper.setImage(focusImageView, 40);
			focusImageView.setVisibility(View.VISIBLE);
		} else {
			focusImageView.setVisibility(View.INVISIBLE);
		}
	}

	private void setSelectedState(boolean flag){
		if (flag) {
			ImageHelper.setImage(selectedImageView, 41);
			selectedImageView.setVisibility(View.VISIBLE);
			selectedImageView.bringToFront();
		} else {
			selectedImageView.setVisibility(View.INVISIBLE);
		}
	}
	
	private void setTextState(boolean flag) {
		// Returns when setData has not yet given a label.
		if (label==null || label.equals("")) {
			return;
		}
		if (styledLabel == null) {
			styledLabel = new SpannableString(label);
		}
		if (flag) {
			// The "关闭" label has no unit line, so one size span covers all of it.
			if(label.equals("关闭")) {
				styledLabel.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.kids_alarm_clock_focus)), 0, label.length(),
						Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				styledLabel.setSpan(new AbsoluteSizeSpan(ScreenScaler.scale(26)), 0, label.length(),
						Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			}else{
				styledLabel.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.kids_alarm_clock_focus)), 0, label.length(),
						Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				// Example: "30\n分钟" has length 5, so the number is styled 0..2 and the unit 3..5.
				styledLabel.setSpan(new AbsoluteSizeSpan(ScreenScaler.scale(39)), 0, label.length() - 3,
						Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				styledLabel.setSpan(new AbsoluteSizeSpan(ScreenScaler.scale(22)), label.length() - 2, label.length(),
						Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			}
		} else {
			if(label.equals("关闭")) {
				styledLabel.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.kids_alarm_clock_normal)), 0, label.length(),
						Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				styledLabel.setSpan(new AbsoluteSizeSpan(ScreenScaler.scale(24)), 0, label.length(),
						Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			}else {
				styledLabel.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.kids_alarm_clock_normal)), 0, label.length(),
						Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				styledLabel.setSpan(new AbsoluteSizeSpan(ScreenScaler.scale(36)), 0, label.length() - 3,
						Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				styledLabel.setSpan(new AbsoluteSizeSpan(ScreenScaler.scale(20)), label.length() - 2, label.length(),
						Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			}
		}

		firstTextView.setText(styledLabel);
	}
	
	public void setData(String data) {
		label = data;
		styledLabel = null;
		// Expects a non-null label.
		if (!label.equals("关闭")) {
			label += "\n分钟";
		}
	}
}
