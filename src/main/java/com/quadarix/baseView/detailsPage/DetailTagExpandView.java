/*
 * Combines a tag list, a second tag area and a manage button into one expanded tag panel, with
 * D-pad focus switching between the list and the button. dispatchKeyEvent first offers each key to
 * the tag list. Only keys the list does not consume, or any key while the button holds focus, move
 * focus up or down or activate the button. The two setData methods show or hide each area and its
 * empty-state label depending on whether data is present. Key events from the tag list and a
 * center press on the button are both passed to the one TagManageKeyListener.
 */
package com.quadarix.baseView.detailsPage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.baseView.tag.MyTagView;
import com.quadarix.baseView.tag.TagKeyListener;

import java.util.ArrayList;

public class DetailTagExpandView extends AbsoluteLayout {
	
	private MyTagView tagListView;
	private TextView manageLabel;
	private ImageView manageIcon;
	private boolean manageFocused=false;//true是管理按钮获得焦点
	String tagTitle;
	private TagManageKeyListener manageKeyListener;
	private DetailAccountTagView accountTagView;
	private TextView noDoubanTagTitle;
	private TextView noSelfTagTitle;
	/**
	 * Passes every key event from the tag list to the manage listener, and returns false so the
	 * tag list does not count the key as handled by this callback.
	 */
	private TagKeyListener tagListener=new TagKeyListener() {
		
		@Override
		public boolean onTagKey(KeyEvent event, String tagName) {
			if(manageKeyListener!=null){
				manageKeyListener.onTagManageKey(event);
			}
			return false;
		}
	};
	public DetailTagExpandView(Context context) {
		super(context);
		initViews();
		
	}
	public DetailTagExpandView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	public DetailTagExpandView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	private void initViews() {
		// Inflates the panel's content into this view; every findViewById below depends on ids in
		// that layout.
		LayoutInflater.from(getContext()).inflate(R.layout.view_mytagexpand, this,true);
		tagListView=(MyTagView) findViewById(R.id.tv_detail_tagexpandtop);
		accountTagView=(DetailAccountTagView) findViewById(R.id.detail_selfdefinetagview);
		manageIcon=(ImageView) findViewById(R.id.detail_img_tagmanage);
		manageLabel=(TextView) findViewById(R.id.tv_detail_tagmanage);
		noDoubanTagTitle=(TextView) findViewById(R.id.tv_detail_withoutdoubantagtitle);
		noSelfTagTitle=(TextView) findViewById(R.id.tv_detail_withoutselfdefinetagtitle);
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The tag list gets first use of each key unless the manage button is focused; this block
		// runs only for keys it did not consume.
		if(manageFocused||!tagListView.dispatchKeyEvent(event)){
			if(event.getAction()==KeyEvent.ACTION_DOWN){
				switch(event.getKeyCode()){
				case KeyEvent.KEYCODE_DPAD_UP:
					// Up moves focus back to the tag list only when the list is visible, but the
					// key is consumed either way.
					if(tagListView.getVisibility()==View.VISIBLE){
						manageFocused=false;
						tagListView.setMFocus(true);
						manageIcon.setBackgroundResource(R.drawable.tag_btn_bg_default);
					}
					return true;
				// Down always moves focus to the manage button, even when it already has focus.
				case KeyEvent.KEYCODE_DPAD_DOWN:
					manageFocused=true;
					tagListView.setMFocus(false);
					manageIcon.setBackgroundResource(R.drawable.tag_btn_bg_activity);
					return true;
				case KeyEvent.KEYCODE_DPAD_CENTER:
					// A center press reaches the listener only while the button is focused;
					// otherwise it falls out of the switch and the key is reported as not handled.
					if(manageFocused){
						if(manageKeyListener!=null){
							manageKeyListener.onTagManageKey(event);
						}
						return true;
					}
				}
			}
			return false;
		}
		return true;
	}
	public String getTagTitle() {
		return tagTitle;
	}
	public void setAccountTagData(ArrayList data) {
		// A null or empty list hides the tag area, shows its empty-state label and relabels the
		// button, which reads "add my tags" here and "manage my tags" in the other branch.
		if(data==null||data.size()==0){
			noSelfTagTitle.setVisibility(View.VISIBLE);
			accountTagView.setVisibility(View.GONE);
			manageLabel.setText("添加我的标签");
		}else{
			noSelfTagTitle.setVisibility(View.INVISIBLE);
			accountTagView.setVisibility(View.VISIBLE);
			accountTagView.setData(data);
			manageLabel.setText("管理我的标签");
		}
	}
	public void setData(ArrayList data) {
		if(data==null||data.size()==0){
			noDoubanTagTitle.setVisibility(View.VISIBLE);
			tagListView.setVisibility(View.GONE);
		}else{
			noDoubanTagTitle.setVisibility(View.INVISIBLE);
			tagListView.setVisibility(View.VISIBLE);
			// These metrics apply only when there is data; the list is also capped at 4 lines
			// before the tags are set.
			tagListView.setLayoutMetrics(444, 210, 60, 42, 9, 12);
			tagListView.setMaxLineNum(4);
			tagListView.updateTags(data,20,false,false,true,tagListener);
		}
	}

	public void setFocusPosition(String position) {
		tagListView.setFocusPosition(position);
	}

	public void setMFocus(boolean focus) {
		// The argument is not read: focus goes to the tag list whenever it is visible, and to the
		// manage button otherwise.
		if(tagListView!=null&&tagListView.getVisibility()==View.VISIBLE){
			manageFocused=false;
			tagListView.setMFocus(true);
			manageIcon.setBackgroundResource(R.drawable.tag_btn_bg_default);
		}else{
			manageFocused=true;
			tagListView.setMFocus(false);
			manageIcon.setBackgroundResource(R.drawable.tag_btn_bg_activity);
		}
	}
	public void setOnTagManageKeyEvent(TagManageKeyListener tagManageKeyListener) {
		this.manageKeyListener=tagManageKeyListener;
	}
}
