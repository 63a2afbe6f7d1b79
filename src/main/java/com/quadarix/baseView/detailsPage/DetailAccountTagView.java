/*
 * Lays out a set of tag strings as absolutely positioned text labels, wrapping them into at most
 * four rows that fit inside a fixed width. setData clears the old labels, layoutTags measures and
 * places each tag in turn, and each new label is then scaled to the screen. Every label gets one
 * of three text colors at random.
 */
package com.quadarix.baseView.detailsPage;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.ToastManager;

import java.util.ArrayList;
import java.util.Random;

public class DetailAccountTagView extends AbsoluteLayout {

	/**
	 * Row width, tag width limits, gaps and line height are unscaled units; setData scales the
	 * labels after they have been placed.
	 */
	private int maxRowWidth=444;
	private int maxTagWidth=240;
	private int minTagWidth=20;
	private int rowGap=20;
	private int horizontalGap=24;
	private int lineHeight=15;
	private static final int[] TAG_COLORS=new int[]{-11062653,-8699333,-14196883};
	public DetailAccountTagView(Context context) {
		super(context);
		initView();
	}
	public DetailAccountTagView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	public DetailAccountTagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	private void initView() {
	}
	private void addTagView(String name,int width,int x,int row){
		TextView tag=new TextView(getContext());
		tag.setText(name);
		tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20f);
		tag.setTextColor(getRandomColor());
		tag.setSingleLine();
		tag.setIncludeFontPadding(false);
		// Rows are rowGap+lineHeight apart, so row 2 starts at y = (20+15)*2 = 70.
		int y=(rowGap+lineHeight)*row;
		tag.setLayoutParams(new LayoutParams(width, LayoutParams.WRAP_CONTENT,x,y));
		this.addView(tag);
	}
	private int getRandomColor(){
		// nextInt(3) already returns 0 to 2, so the index always falls inside TAG_COLORS.
		int index=new Random().nextInt(3)%3;
		return TAG_COLORS[index];
	}
	private void layoutTags(ArrayList data,int tagTextSize){
		int offset=0;
		int row=0;
		for(int i=0;i<data.size();i++){
			String tagName=(String)data.get(i);
			int tagWidth=ToastManager.measureTextWidth(tagName, tagTextSize);
			// Widths are clamped to 20 through 240, so even a tag that starts a new row at offset
			// 0 fits within the 444 row width.
			if(tagWidth>maxTagWidth){
				tagWidth=maxTagWidth;
			}
			else if(tagWidth<minTagWidth){
				tagWidth=minTagWidth;
			}
			// Example: widths 200 and 200 are placed at x 0 and 224, since 224+200 = 424 < 444;
			// the offset then becomes 448, so the next tag starts a new row.
			if(offset+tagWidth<maxRowWidth){
				addTagView(tagName,tagWidth,offset,row);
			}
			else{
				row++;
				// Rows 0 to 3 are filled; a tag that would open a fifth row stops the layout, and
				// it and all later tags are dropped.
				if(row>=4)
					break;
				offset=0;
				addTagView(tagName,tagWidth,offset,row);
			}
			offset=offset+tagWidth+horizontalGap;

		}
	}
	public void setData(ArrayList data) {
		// Earlier tags are dropped so repeated updates do not stack.
		removeAllViews();
		layoutTags(data,20);
		// Positions are in unscaled units; only the new tags are scaled, the view itself was
		// scaled with its page.
		for (int i = 0; i < getChildCount(); i++) {
			ScreenScaler.getInstance(getContext()).scaleView(getChildAt(i));
		}
	}
}
