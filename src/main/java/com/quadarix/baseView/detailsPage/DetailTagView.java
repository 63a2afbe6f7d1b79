/*
 * Shows one of three tag rows, chosen by a TagMode: a single-line tag list, an add button, or a
 * "mine" button. setData picks the mode and makes only that row visible. dispatchKeyEvent and
 * setMFocus then act according to the mode that was stored. In single-line mode the tag list
 * handles keys and focus itself; in the two button modes a center press is reported to the
 * TagStateKeyListener together with the mode, and focus only changes the button's image or
 * background.
 */
package com.quadarix.baseView.detailsPage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.baseView.tag.MyTagView;
import com.quadarix.baseView.tag.TagKeyListener;

import java.util.ArrayList;

public class DetailTagView extends AbsoluteLayout {

	private MyTagView singleLineTag;
	private ImageView addIcon;
	private TagMode tagType;
	private TagStateKeyListener keyListener;
	private TextView mineTagLabel;
	private RelativeLayout mineTagLayout;
	public DetailTagView(Context context) {
		super(context);
		initViews();
		
	}
	public DetailTagView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	public DetailTagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_detailtag, this,true);
		singleLineTag=(MyTagView) findViewById(R.id.view_detail_singlelinetag);
		addIcon=(ImageView) findViewById(R.id.img_detail_addtag);
		mineTagLayout=(RelativeLayout) findViewById(R.id.layout_detail_mytag);
		mineTagLabel=(TextView) findViewById(R.id.tv_detail_minetag);
	}
	/**
	 * Must be called before dispatchKeyEvent or setMFocus, since both read the mode stored here.
	 */
	public void setData(ArrayList data,TagKeyListener tagKeyListener,TagMode tagType) {
		this.tagType=tagType;
		// Only the row of the given mode stays shown, so a rebind never leaves another mode's row.
		singleLineTag.setVisibility(View.GONE);
		addIcon.setVisibility(View.GONE);
		mineTagLayout.setVisibility(View.GONE);
		switch (tagType) {
		case SINGLELINETAG:
			singleLineTag.setVisibility(View.VISIBLE);
			// Only the single-line mode sets up and fills the tag list; in the two button modes
			// data and tagKeyListener are not used.
			singleLineTag.setLayoutMetrics(600, 210, 60, 36, 9, 12);
			singleLineTag.updateTags(data, 20,true,false,false,tagKeyListener);
			break;
		case ADDTAG:
			addIcon.setVisibility(View.VISIBLE);
			if(mineTagLayout.getVisibility()==View.VISIBLE){
				mineTagLayout.setVisibility(View.GONE);
			}
			break;
		case MINETAG:
			mineTagLayout.setVisibility(View.VISIBLE);
			if(addIcon.getVisibility()==View.VISIBLE){
				addIcon.setVisibility(View.GONE);
			}
			break;
		default:
			break;

		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// In single-line mode every key goes to the tag list and its result is returned unchanged.
		if(tagType==TagMode.SINGLELINETAG){
			return singleLineTag.dispatchKeyEvent(event);
		}
		// The listener hears only center presses, on key down, and the event is still reported as
		// not handled.
		if(event.getAction()==KeyEvent.ACTION_DOWN&&event.getKeyCode()==KeyEvent.KEYCODE_DPAD_CENTER&&keyListener!=null){
			keyListener.onTagStateKey(event,tagType);
		}
		return false;
	}
	public int getSingleTotalSize(){
		// Returns 0 when the tag list is absent.
		if(singleLineTag!=null){
			return singleLineTag.getSingleTotalSize();
		}
		else{
			return 0;
		}
	}
	public void setFocusPosition(int position) {
		singleLineTag.setFocusPosition(position);
	}
	public void setFocusPosition(String position) {
		singleLineTag.setFocusPosition(position);
	}
	
	public void setMFocus(boolean focus) {
		switch (tagType) {
		case SINGLELINETAG:
			if(singleLineTag!=null){
				singleLineTag.setMFocus(focus);
			}
			break;
		case ADDTAG:
			if(focus){
				addIcon.setImageResource(R.drawable.tag_btn_add_activity);
			}
			else{
				addIcon.setImageResource(R.drawable.tag_btn_add_default);
			}
			break;
		case MINETAG:
			if(focus){
				mineTagLayout.setBackgroundResource(R.drawable.tag_btn_mine_activity);
				// Focused and unfocused states use the same color; the unfocused one has an alpha
				// of 0x80, so the text is about half transparent.
				mineTagLabel.setTextColor(0xFFEFEFEF);
			}
			else{
				mineTagLayout.setBackgroundResource(R.drawable.tag_btn_mine_default);
				mineTagLabel.setTextColor(0x80EFEFEF);
			}
			break;

		default:
			break;
		}
	}
	public void setOnTagKeyEventListener(TagStateKeyListener keyListener) {
		this.keyListener=keyListener;
	}
}
