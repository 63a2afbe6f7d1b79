/*
 * A help entry made of an icon and one line of text inflated into this view, whose icon and text
 * color switch between a normal and a selected look.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eagleapp.screen.R;

/**
 * 帮助界面的view
 * 
 */
public class HelpBaseView extends AbsoluteLayout {
	/** 帮助项图标 */
	private ImageView iconView;
	/** 帮助项文字 */
	private TextView textView;

	public HelpBaseView(Context context) {
		super(context);
		initViews();
	}

	public HelpBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public HelpBaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Inflating with this as root attaches the layout as a child and returns this, so the
		// lookups search the inflated children.
		View layout = inflater.inflate(R.layout.view_feedback_help, this);
		iconView = (ImageView) layout.findViewById(R.id.view_help_image);
		textView = (TextView) layout.findViewById(R.id.view_help_text);
	}

	/**
	 * 给view填充数据
	 * 
	 * @param str
	 */
	public void setData(String str) {
		// Also resets the icon to the normal image, but leaves the text color unchanged.
		iconView.setImageResource(R.drawable.common_icon_help_normal);
		textView.setText(str);
	}

	public void setViewFocus(boolean f) {
		if (f) {
			iconView.setImageResource(R.drawable.common_icon_help_selected);
			textView.setTextColor(getResources().getColor(R.color.color_home_title));
		} else {
			iconView.setImageResource(R.drawable.common_icon_help_normal);
			textView.setTextColor(getResources().getColor(R.color.feedback_page_time_help));
		}
	}
}
