/*
 * Draws one settings row, made of an icon, a title, a value text and an arrow, each switched
 * between a focused and an unfocused look. setData only stores the resources and texts, and
 * nothing is shown until updateState applies them. setSelectedText changes the value at once.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;

public class SettingLeftItem extends RelativeLayout {

	private Context context;
	
	private int focusIconRes;
	private int iconRes;
	private String title;
	private String selectedText;
	private int arrowFocusRes;
	private int arrowRes;
	
	private ImageView iconIv;
	private TextView titleTv;
	private TextView selectedTv;
	private ImageView arrowIv;
	
	public SettingLeftItem(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public SettingLeftItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public SettingLeftItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}
	
	private void init(){
		// Attached to this row, so the lookups search the row's own children.
		View rootView = LayoutInflater.from(context).inflate(R.layout.paul_setting_left_item_layout, this, true);
		
		iconIv = (ImageView)rootView.findViewById(R.id.icon_focus_iv);
		titleTv = (TextView)rootView.findViewById(R.id.set_tv);
		selectedTv = (TextView)rootView.findViewById(R.id.selected_tv);
		arrowIv = (ImageView)rootView.findViewById(R.id.arrows_focus_iv);
	}

	/**
	 * Stores the values without touching the views; call updateState afterwards to show them.
	 */
	public void setData(int focusIconRes, int iconRes, String title, String selectedText, int arrowFocusRes, int arrowRes) {
		this.focusIconRes = focusIconRes;
		this.iconRes = iconRes;
		this.title = title;
		this.selectedText = selectedText;
		this.arrowFocusRes = arrowFocusRes;
		this.arrowRes = arrowRes;
	}
	
	/**
	 * Applies right away, in the same color updateState uses for a chosen value.
	 */
	public void setSelectedText(String selectedText) {
		this.selectedText = selectedText;
		selectedTv.setText(selectedText);
		selectedTv.setTextColor(0xb34dc2f8);
	}
	
	/**
	 * 更新焦点样式
	 */
	public void updateState(boolean hasFocus, boolean isSelectedTextChosen) {
		// The focused branch uses focusIconRes and arrowFocusRes and lets isSelectedTextChosen
		// pick the value color. The unfocused branch ignores that flag and gives the title and
		// value one shared color.
		if (hasFocus) {
			iconIv.setBackgroundResource(focusIconRes);
			titleTv.setText(title);
			titleTv.setTextColor(0xffefefef);
			selectedTv.setText(selectedText);
			if (isSelectedTextChosen) {
				selectedTv.setTextColor(0xb34dc2f8);
			} else {
				selectedTv.setTextColor(0xffefefef);
			}
			arrowIv.setBackgroundResource(arrowFocusRes);
		} else {
			iconIv.setBackgroundResource(iconRes);
			titleTv.setText(title);
			titleTv.setTextColor(0x4defefef);
			selectedTv.setText(selectedText);
			selectedTv.setTextColor(0x4defefef);
			arrowIv.setBackgroundResource(arrowRes);
		}
	}
}
