/*
 * Renders one item in the enlarged style: the layout is inflated into this view, then setItem
 * fills the title, poster, subtitle and up to three info lines from a ProgramQuarter. The title
 * gets a fixed scaled width, a single line with an end ellipsis, and the keyword color over its
 * whole text. The poster gets a fixed scaled width before its image loads. Info lines with no
 * content are removed from layout, while an empty subtitle is only hidden and keeps its space.
 * setFocusVisible shows or hides the focus frame independently of the content.
 */
package com.quadarix.baseView.detailsPage;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.ToastManager;
import com.quadarix.model.ProgramQuarter;

import java.util.ArrayList;

public class MultiseasonResultBigItem extends RelativeLayout{

	private ImageLoadView poster;
	private TextView titleView;
	private TextView subtitleView;
	private TextView textView2;
	private TextView textView3;
	private TextView textView4;
	private ImageView focusIndicator;

	public MultiseasonResultBigItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews(){
		ViewGroup root = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.view_multiseason_rightlist_big_item, this, true);
		focusIndicator = (ImageView) root.findViewById(R.id.multiseason_big_item_foucus);
		poster = (ImageLoadView) root.findViewById(R.id.multiseason_list_big_item_img);
		titleView = (TextView) root.findViewById(R.id.multiseason_big_item_title);
		subtitleView = (TextView) root.findViewById(R.id.multiseason_rightlist_big_item_text_1);
		textView2 = (TextView) root.findViewById(R.id.multiseason_rightlist_big_item_text_2);
		textView3 = (TextView) root.findViewById(R.id.multiseason_rightlist_big_item_text_3);
		textView4 = (TextView) root.findViewById(R.id.multiseason_rightlist_big_item_text_4);
	}
	
	/**
	 * Colors the whole title, from 0 to its length, not a matched part of it.
	 */
	private void highlightKeyword(TextView target, ProgramQuarter item) {
		String keyword = item.title;
		SpannableString spannable = new SpannableString(keyword);
		spannable.setSpan(new ForegroundColorSpan(getResources()
				.getColor(R.color.search_page_keyword_color)), 0, keyword
				.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		target.setText(spannable);
	}
	
	/**
	 * Joins each list with slashes and drops the trailing one, e.g. directors A and B give "A/B/"
	 * then "A/B". An empty list, or one holding only an empty name, ends as an empty string and
	 * hides the line with GONE, so the lines below move up. The directors and actors lists are
	 * iterated directly, so they must not be null.
	 */
	private void setDirectorsActorsArea(ProgramQuarter target) {
		String name = "";
		ArrayList<String> names = target.directors;
		for (String item : names) {
			name += item + "/";
		}
		if (name.endsWith("/"))
			name = name.substring(0, name.length() - 1);
		if (TextUtils.isEmpty(name)) {
			textView2.setVisibility(View.GONE);
		} else {
			textView2.setVisibility(View.VISIBLE);
			textView2
					.setText("导演: " + name);
		}
		name = "";
		names = target.actors;
		for (String item : names) {
			name += item + "/";
		}
		if (name.endsWith("/"))
			name = name.substring(0, name.length() - 1);
		if (TextUtils.isEmpty(name)) {
			textView3.setVisibility(View.GONE);
		} else {
			textView3.setVisibility(View.VISIBLE);
			textView3
					.setText("主演: " + name);
		}
		if (TextUtils.isEmpty(target.area)) {
			textView4.setVisibility(View.GONE);
		} else {
			textView4.setVisibility(View.VISIBLE);
			textView4
					.setText("地区: " + target.area);
		}
	}
	
	public void setItem(ProgramQuarter item) {
		// A null item leaves the view showing whatever it last displayed.
		if (item != null) {
			RelativeLayout.LayoutParams posterParams = (LayoutParams) poster.getLayoutParams();
			
			highlightKeyword(titleView, item);
			RelativeLayout.LayoutParams textParams = (LayoutParams) titleView.getLayoutParams();
			// Widths are only reset when they differ, so binding the same view again does not
			// request a new layout.
			if(textParams.width != ScreenScaler.scale(340)){
				textParams.width = ScreenScaler.scale(340);
				titleView.setLayoutParams(textParams);
			}
			titleView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			titleView.setSingleLine(true);
			
			if(posterParams.width != ScreenScaler.scale(101)){
				posterParams.width = ScreenScaler.scale(101);
				poster.setLayoutParams(posterParams);
			}
			poster.loadWithCallback(item.imageUrl,ToastManager.getImageOptions());
			
			// Made visible first so a view that earlier had an empty subtitle shows the new one;
			// INVISIBLE keeps the gap when this one is empty.
			subtitleView.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(item.subtitle)){
				subtitleView.setVisibility(View.INVISIBLE);
			} else {
				subtitleView.setText(item.subtitle);
			}
			setDirectorsActorsArea(item);
		}
	}
	
	/**
	 * INVISIBLE rather than GONE, so hiding the focus frame never shifts the content.
	 */
	public void setFocusVisible(boolean isVisible){
		if(isVisible){
			focusIndicator.setVisibility(View.VISIBLE);
		}else{
			focusIndicator.setVisibility(View.INVISIBLE);
		}
	}
}
