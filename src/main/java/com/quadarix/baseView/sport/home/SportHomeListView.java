/*
 * Shows a vertical column of four poster tiles and one highlight frame that the remote's up and
 * down keys move between them. Each key press clears focus on the old tile, sets it on the new one
 * and slides the frame to the new tile. Center or enter passes the focused item's sid and the
 * group's image URL to PageNavigator. setData fills the tiles from a PositionGroup and must run
 * before a center key arrives, because that key reads the group's items. setFocus(false) resets
 * the column so that the next focus starts at the top tile.
 */
package com.quadarix.baseView.sport.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.eagleapp.screen.R;
import com.quadarix.app.PageNavigator;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.model.ContentItem;
import com.quadarix.model.PlayParams;
import com.quadarix.model.PositionGroup;

import java.util.ArrayList;

public class SportHomeListView extends RelativeLayout {
	
	private PositionGroup data;
	private final float focusScale = 1.2f;
	
	private RelativeLayout container;
	
	private View focusView;
	
	private ArrayList<SportHomeRectPosterView> items = new ArrayList<SportHomeRectPosterView>();
	
	/**
	 * focusIndex is the tile under the frame, and the key handler keeps it in 0..maxCount-1;
	 * maxCount matches the four tiles built in initViews.
	 */
	private int focusIndex = 0, maxCount = 4;
	
	public SportHomeListView(Context ctx) {
		super(ctx);
		
		initViews();
	}
	
	private void initViews() {
		container = new RelativeLayout(getContext());
		
		items.clear();
		// Tiles are stacked 120 px apart but are 135 px tall, so neighbours overlap by 15 px;
		// their tops land at 30, 150, 270 and 390.
		int y = 30;
		for(int i=0;i<4;i++) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(286, 135);
			params.topMargin = y;
			params.leftMargin = 30;
			y += 120;
			
			SportHomeRectPosterView item = new SportHomeRectPosterView(getContext());
			container.addView(item, -1, params);
			items.add(item);
		}
		addView(container, new RelativeLayout.LayoutParams(-2, -2));
		
		// The frame is 40 px wider than a tile and sits 20 px left of the tiles' 30 px margin, so
		// it surrounds a tile instead of covering it; it stays hidden until setFocus(true).
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(326, 178);
		params.leftMargin = 10;
		params.topMargin = 1;
		
		focusView = new View(getContext());
		focusView.setBackgroundResource(R.drawable.sport_home_rect_poster_foucs);
		addView(focusView, params);
		
		focusView.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Moves the frame to the tile at dest, then plays a translation from the old offset back to
	 * zero so the frame appears to slide. Example: going from tile 0 (top 30) to tile 1 (top 150)
	 * gives a start offset of -120, so the frame starts 120 px above its new place and glides down
	 * over 200 ms.
	 */
	private void animateFocusTo(int old, int dest) {
		RelativeLayout.LayoutParams focusParams = (LayoutParams) focusView.getLayoutParams();
		RelativeLayout.LayoutParams targetParams = (LayoutParams) items.get(dest).getLayoutParams();
		
		int y = focusParams.topMargin;
		focusParams.topMargin = targetParams.topMargin - ScreenScaler.scale(29);
		focusView.setLayoutParams(focusParams);
		
		TranslateAnimation tran = new TranslateAnimation(0,0,y - focusParams.topMargin, 0);
		tran.setDuration(200);
		
		focusView.startAnimation(tran);
		
		
	}
	
	/**
	 * Places the frame over the tile at index at once, with no animation and no change to any
	 * tile's focus; index must be 0..3 or items.get throws.
	 */
	public void setFocusIndex(int index) {
		this.focusIndex = index;
		
		RelativeLayout.LayoutParams targetParams = (LayoutParams) items.get(focusIndex).getLayoutParams();
		RelativeLayout.LayoutParams focusParams = (LayoutParams) focusView.getLayoutParams();
		
		focusParams.topMargin = targetParams.topMargin - ScreenScaler.scale(29);
		
		focusView.setLayoutParams(focusParams);
	}
	
	@Override  
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = false;
    	// Key releases are consumed, so only presses move focus.
    	if(event.getAction() == KeyEvent.ACTION_UP) {
    		return true;
    	}
    	
		// At the top or bottom tile the key drops out of the switch and false is returned, leaving
		// it to the caller.
		switch( event.getKeyCode() ) {
		case KeyEvent.KEYCODE_DPAD_UP:
			if(focusIndex > 0){
				items.get(focusIndex).setFocus(false);
				--focusIndex;
				items.get(focusIndex).setFocus(true);
				animateFocusTo(focusIndex+1, focusIndex);
				return true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if(focusIndex < maxCount-1) {
				items.get(focusIndex).setFocus(false);
				++focusIndex;
				items.get(focusIndex).setFocus(true);
				animateFocusTo(focusIndex-1, focusIndex);
				return true;
			}
			break;
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			PlayParams params = new PlayParams();
			String contentId = null;
			
			// contentId stays null when the group has fewer items than the focused index, and a
			// null or empty id consumes the key without navigating.
			if(data.items.size()>focusIndex){
				contentId = data.items.get(focusIndex).sid;
			}
			
			if(TextUtils.isEmpty(contentId)){
				return true;
			}
			params.source = data.imageUrl;
			params.contentId = contentId;
            PageNavigator.navigateTo(22, params);
		default:
			break;
		}
		
		return handled;
		
	}
	
	public int getFocusIndex() {
		return focusIndex;
	}
	
	public void setData(PositionGroup data) {
		this.data = data;
		
		// Each poster reads contents at its own index; posters past the end of contents are left as they are.
		for(int i=0;i<items.size() && i<data.items.size();i++) {
			items.get(i).setContent(data.items.get(i).sid);
		}
		
	}
	
	/**
	 * The tile at focusIndex is updated before the index is reset, so focus is cleared from the
	 * tile that held it; the frame then goes back to its resting spot by the top tile.
	 */
	public void setFocus(boolean focus) {
		items.get(focusIndex).setFocus(focus);
		if(focus) {
			focusView.setVisibility(View.VISIBLE);
		} else {
			focusIndex = 0;
			focusView.setVisibility(View.INVISIBLE);
			RelativeLayout.LayoutParams focusParams = (LayoutParams) focusView.getLayoutParams();
			
			focusParams.leftMargin = ScreenScaler.scale(10);
			focusParams.topMargin = ScreenScaler.scale(1);
			focusView.setLayoutParams(focusParams);
		}
	}

}
