/*
 * Shows either a single title row or a vertical list of names, one row each, and moves a focus
 * highlight between those rows. The public dirty flag switches between the two modes: buildLayout
 * runs only while it is true and clears it, and setActorList runs only while it is false and sets
 * it. The constructor builds the title row, so the first setActorList call replaces it with the
 * list. focusItem and unfocusItem find rows through the ids that setActorList stores in itemIds,
 * and getActorList returns different content depending on which mode is showing.
 */
package com.quadarix.baseView.detailsPage;

import android.content.Context;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.StatLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * A RelativeLayout whose children are rebuilt from scratch each time it switches between title
 * mode and list mode.
 */
public class ActorDetailView extends RelativeLayout{

	/**
	 * True while the name list is showing, or before the title row has been built; false while the
	 * title row is showing.
	 */
	public boolean dirty=true;
	public boolean isActorMode=true;
	private TextView titleView=null;
	/**
	 * Stays false while the constructor runs buildLayout, so that first build uses raw pixel
	 * sizes; later builds pass the same sizes through ScreenScaler.scale.
	 */
	private boolean isLayoutDone=false;
	/**
	 * View ids of the list rows in list order, filled by setActorList; index i holds i+256.
	 */
	private int[] itemIds;
	public int focusIndex;
	/**
	 * Actor count minus the row argument of the last setActorList call; buildLayout resets it to
	 * 0.
	 */
	public int remainingCount;
	private List actorList;
	
	public void buildLayout(){
		// Reset on every call, even when the dirty check below skips the rebuild.
		remainingCount=0;
		if(dirty){
			dirty=false;
			LayoutParams rParams2;
			this.removeAllViews();			//先清空然后重新添加控件
			// During construction isLayoutDone is still false, so the row is 230x72 raw pixels;
			// after that it is scaled.
			LayoutParams rParams = new LayoutParams(isLayoutDone?ScreenScaler.scale(230):230, isLayoutDone?ScreenScaler.scale(72):72);
			RelativeLayout rLayout = new RelativeLayout(this.getContext());
			
			rLayout.setPadding(isLayoutDone?ScreenScaler.scale(30):30, 0, 0, 0);
			titleView = new TextView(this.getContext());
			if(isActorMode){
				titleView.setText(getResources().getString(R.string.detail_director_actor));
			}else{
				titleView.setText(getResources().getString(R.string.detail_director_compere));
			}
			titleView.setTextSize(0,isLayoutDone?ScreenScaler.scale(28):28);
			titleView.setTextColor(this.getResources().getColor(R.color.detail_button_normal));
			titleView.setGravity(Gravity.CENTER_VERTICAL);
			LayoutParams rParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT, isLayoutDone?ScreenScaler.scale(72):72);
			rParams1.addRule(RelativeLayout.CENTER_VERTICAL);
			
			
			ImageView rightArrow = new ImageView(this.getContext());
			
			rParams2 = new LayoutParams(isLayoutDone?ScreenScaler.scale(16):16, isLayoutDone?ScreenScaler.scale(24):24);
			rightArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_right_more));
			rParams2.addRule(RelativeLayout.CENTER_VERTICAL);
			rParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rParams2.setMargins(0, 0, isLayoutDone?ScreenScaler.scale(10):10, 0);
			rightArrow.setLayoutParams(rParams2);
			
			rLayout.addView(titleView, rParams1);
			rLayout.addView(rightArrow, rParams2);
			// The arrow is only shown on focus; it stays in the layout so the row's geometry does
			// not change.
			rightArrow.setVisibility(View.INVISIBLE);
			
			this.addView(rLayout, rParams);
		}
	}
	
	//获得焦点后改变颜色以及字体大小
	public void focusItem(int index){
		StatLogger.logDebug("ActorDetailView", "changeToFocus:"+index);
		Log.d("test1234", "ActorDetailView.changeToFocus");
		// An index past the end falls back to the last row, so with 3 rows focusItem(7) focuses
		// row 2.
		if(index>=itemIds.length){
			index=itemIds.length-1;
		}
		focusIndex=index;
		RelativeLayout rLayout = (RelativeLayout) this.findViewById(itemIds[index]);
		if(rLayout!=null){
			// Each row holds the name text as child 0 and the arrow as child 1, as setActorList
			// adds them.
			TextView textView = (TextView) rLayout.getChildAt(0);
			if(textView!=null){
				textView.setTextSize(0,ScreenScaler.scale(32));
				textView.setTextColor(this.getResources().getColor(R.color.detail_button_focus));
				rLayout.getChildAt(1).setVisibility(View.VISIBLE);
				textView.setFocusable(true);
				textView.requestFocus();
			}
		}
	}
	
	//设置演员表
	public void setActorList(List actors,int row){
		// The call is ignored while the list is already showing; it only takes effect after
		// buildLayout has put the view back in title mode.
		if(!dirty){
			dirty=true;
		}else{
			return;
		}
		this.removeAllViews();			//先清空然后重新添加控件
		LayoutParams rParams2;
		actorList=actors;
		// For example, 5 actors with row 3 give 2, and a row larger than the list gives a negative
		// value.
		remainingCount=actors.size()-row;
		itemIds=new int[actors.size()];
		for(int i=0;i<actors.size();i++){
			LayoutParams rParams = new LayoutParams(ScreenScaler.scale(230), ScreenScaler.scale(72));
			
			RelativeLayout rLayout = new RelativeLayout(this.getContext());
			rLayout.setPadding(ScreenScaler.scale(30), 0, 0, 0);
			if(i!=0){
				// Every row after the first is anchored below the previous one, so the rows stack
				// in list order.
				rParams.addRule(RelativeLayout.BELOW,itemIds[i-1]);
			}
			// Row ids start at 256, so 5 actors get ids 256 to 260, which focusItem and
			// unfocusItem look up again.
			rLayout.setId(i+256);
			itemIds[i]=i+256;
			
			TextView textView = new TextView(this.getContext());
			textView.setText((String) actors.get(i));
			textView.setTextSize(0,ScreenScaler.scale(30));
			textView.setTextColor(this.getResources().getColor(R.color.detail_button_normal));
			textView.setSingleLine();
			// With a single line, MARQUEE ellipsizing and a repeat limit of -1, a long name
			// scrolls without end once its TextView is selected.
			textView.setEllipsize(TruncateAt.MARQUEE);
			textView.setMarqueeRepeatLimit(-1);
			textView.setFocusable(true);
			LayoutParams rParams3 = new LayoutParams(ScreenScaler.scale(170), ScreenScaler.scale(72)); 
			textView.setLayoutParams(rParams3);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			
			ImageView rightArrow = new ImageView(this.getContext());
			rParams2 = new LayoutParams(ScreenScaler.scale(16), ScreenScaler.scale(24));
			rightArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_right_more));
			rParams2.addRule(RelativeLayout.CENTER_VERTICAL);
			rParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rParams2.setMargins(0, 0, ScreenScaler.scale(10), 0);
			rightArrow.setLayoutParams(rParams2);
			
			rLayout.addView(textView);
			rLayout.addView(rightArrow, rParams2);
			
			this.addView(rLayout, rParams);
			
			rightArrow.setVisibility(View.INVISIBLE);
			
		}
		
	}
	public void unfocusItem(int index){
		StatLogger.logDebug("ActorDetailView", "changeFromFocus:"+index);
		if(itemIds!=null){
			// Clamped the same way as in focusItem; nothing happens before setActorList has
			// created itemIds.
			if(index>=itemIds.length){
				index=itemIds.length-1;
			}
			
			RelativeLayout rLayout = (RelativeLayout) this.findViewById(itemIds[index]);
			if(rLayout!=null){
				TextView textView = (TextView) rLayout.getChildAt(0);
				textView.setTextSize(0,ScreenScaler.scale(28));
				textView.setTextColor(this.getResources().getColor(R.color.detail_button_normal));
				rLayout.getChildAt(1).setVisibility(View.INVISIBLE);
			}
		}
	}
	public String getActorName(int index){
		// Returns null for an index at or past the end of the list.
		return index>=actorList.size()?null:(String) actorList.get(index);
	}
	public List getActorList(){
		List result=new ArrayList();
		// In title mode the result is a new one-element list with the title text; in list mode it
		// is the list object last passed to setActorList.
		if(!dirty){
			result.clear();
			result.add(titleView.getText().toString());
		}else{
			result=actorList;
		}
		return result;
	}
	public ActorDetailView(Context context) {
		super(context);
		buildLayout();
		isLayoutDone=true;
		
	}
	public ActorDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);	
		buildLayout();
		isLayoutDone=true;
		
	}

	public ActorDetailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);	
		buildLayout();
		isLayoutDone=true;
		
	}

	/**
	 * Only relabels the title row built by buildLayout; it has no visible effect while the list is
	 * showing.
	 */
	public void setActorTitle(String string) {
		if(titleView!=null){
			titleView.setText(string);
		}
	}


}
