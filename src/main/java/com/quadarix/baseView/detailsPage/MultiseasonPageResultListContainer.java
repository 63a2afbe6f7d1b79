/*
 * Shows a list of items six per page using two stacked season-list views that take turns: even
 * page indexes go to the first view and odd ones to the second, so a page change can slide the old
 * page out while the new one slides in. Data arrives through setItems, which resets to page zero
 * and fills the current view. refreshPage then copies the six-item slice for pageIndex into
 * whichever view is current. Key events go to the current view first, and only up and down presses
 * it leaves unhandled move between pages, each move notifying the page-change listener.
 */
package com.quadarix.baseView.detailsPage;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.quadarix.model.ProgramQuarter;

import java.util.ArrayList;

public class MultiseasonPageResultListContainer extends RelativeLayout{

	/**
	 * Zero-based index of the page on screen; its parity decides which of the two views shows it.
	 */
	private int pageIndex=0;
	/**
	 * Number of pages as given to setItems; down presses stop at pageCount - 1.
	 */
	private int pageCount=0;
	
	private ArrayList items;
	private String resultType ="";
	private ItemEnterListener source;
	
	private MultiseasonSeasonList firstPage;
	private MultiseasonSeasonList secondPage;
	/**
	 * Always one of firstPage or secondPage; key events, focus and refreshed data go to it.
	 */
	private MultiseasonSeasonList currentPage;
	
	private IndexChangeListener pageChangeListener;
	
	public MultiseasonPageResultListContainer(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initPages();
	}
	
	public MultiseasonPageResultListContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPages();
	}

	public MultiseasonPageResultListContainer(Context context){
		super(context);
		initPages();
	}
	
	/**
	 * Expects pageIndex to already hold the target page. Going down, the old page moves up by the
	 * view height and the new one enters from below; going up, the reverse. Fill-after keeps the
	 * outgoing page parked off screen, since its visibility is left unchanged.
	 */
	private void animateSlide(boolean isGoDown){
		int height = getHeight();
		int width = getWidth();
		Animation outAnima,inAnima;
		if(isGoDown){
			outAnima = new TranslateAnimation(0,0,0,-height);
			inAnima = new TranslateAnimation(0,0,height,0);
		}else{
			outAnima = new TranslateAnimation(0,0,0,height);
			inAnima = new TranslateAnimation(0,0,-height,0);
		}
		outAnima.setDuration(100);
		inAnima.setDuration(100);
		outAnima.setFillAfter(true);
		inAnima.setFillAfter(true);
		outAnima.setInterpolator(new AccelerateDecelerateInterpolator());
		inAnima.setInterpolator(new AccelerateDecelerateInterpolator());
		// An odd target page makes the second view current, e.g. moving from page 0 to 1 slides
		// the first view out and the second in.
		if(pageIndex%2 != 0){
			firstPage.startAnimation(outAnima);
			firstPage.setFocus(false);
			secondPage.setVisibility(View.VISIBLE);
			secondPage.startAnimation(inAnima);
			currentPage = secondPage;
		}else{
			secondPage.startAnimation(outAnima);
			secondPage.setFocus(false);
			firstPage.setVisibility(View.VISIBLE);
			firstPage.startAnimation(inAnima);
			currentPage = firstPage;
		}
		currentPage.resetFocus(isGoDown);
		currentPage.setFocus(true);
		// Data is written only after the switch, so it lands in the page that is sliding in.
		refreshPage();
	}

	private void initPages(){
		// Both views fill the whole container on top of each other; the second starts hidden so
		// only page 0 shows.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		firstPage = new MultiseasonSeasonList(getContext());
		secondPage = new MultiseasonSeasonList(getContext());
		currentPage = firstPage;
		currentPage.setVisibility(View.VISIBLE);
		secondPage.setVisibility(View.INVISIBLE);
		addView(firstPage,params);
		addView(secondPage,params);
	}
	
	private void applyItems(ArrayList items,int pageCount){
		// A new list always restarts at page 0; setItems refreshes the view right after.
		pageIndex = 0;
		this.items = items;
		this.pageCount = pageCount;
		currentPage.resetFocus(true);
	}
	
	// Each page shows six items
	public void refreshPage(){
		// A null list leaves the current view untouched.
		if(items!=null){
			int curCount = items.size();
			int endIndex = 0;
			// endIndex is inclusive. With 14 items, page 1 has 8 left so it ends at 11; page 2 has
			// 2 left so it ends at 13 and shows items 12 and 13.
			if(curCount-pageIndex*6>=6){
				endIndex = pageIndex*6+5;
			}else{
				endIndex = curCount-1;
			}
			currentPage.setData(pageIndex*6,endIndex,items);
		}
	}
	
	/**
	 * Jumps straight to a page without animation, e.g. when a saved status is restored;
	 * seriesIndex goes to the page's setBigItemPosition. The listener hears the new index before
	 * the views switch.
	 */
	public void selectItem(int index,int seriesIndex){
		pageIndex = index;
		if(pageChangeListener!=null){
			pageChangeListener.onIndexChanged(index);
		}
		// Drops any fill-after translation left by an earlier slide so both views draw in their
		// laid-out place.
		firstPage.clearAnimation();
		secondPage.clearAnimation();
		if(pageIndex%2 != 0){
			firstPage.setFocus(false);
			firstPage.setVisibility(View.INVISIBLE);
			currentPage = secondPage;
		}else{
			secondPage.setFocus(false);
			secondPage.setVisibility(View.INVISIBLE);
			currentPage = firstPage;
		}
		currentPage.setVisibility(View.VISIBLE);
		currentPage.setBigItemPosition(seriesIndex);
		currentPage.setFocus(true);
		refreshPage();
	}
	
	public void setResultSource(ItemEnterListener source, String resultType){
		this.source = source;
		this.resultType = resultType;
		// Both pages get the same callback, so items on either page report to the same source.
		if(firstPage != null && secondPage != null){
			firstPage.setCallback(this.source, this.resultType);
			secondPage.setCallback(this.source, this.resultType);
		}
	}
	
	public void setItems(ArrayList items,int pageCount){
		applyItems(items,pageCount);
		refreshPage();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Release events are swallowed: they fall through to the final return true without
		// reaching the pages.
		if(event.getAction() != KeyEvent.ACTION_UP){
			// The current page gets the first chance, so moves inside a page win over page
			// changes.
			if(currentPage != null && currentPage.dispatchKeyEvent(event)){
				return true;
			}
			// Left is returned unhandled so the enclosing view can act on it.
			if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT)
			{
				return false;
			}else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN){
				// On the last page the press is still consumed but nothing moves.
				if(pageIndex +1 <= pageCount-1){
					pageIndex ++;
					animateSlide(true);
					if(pageChangeListener!=null){
						pageChangeListener.onIndexChanged(pageIndex);
					}
				}
			}else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP){
				if(pageIndex -1 >= 0){
					pageIndex --;
					animateSlide(false);
					if(pageChangeListener!=null){
						pageChangeListener.onIndexChanged(pageIndex);
					}
				}
			}else{
				// Any other key the page did not take is left for the parent.
				return false;
			}
		}
		return true;
	}

	public int getCurrentItemIndex(){
		return currentPage.getFocusIndex();
	}
	
	public int getCurrentPageIndex(){
		return pageIndex;
	}
	
	/**
	 * Packs the visibility of both views into index and start, and which view is current into end
	 * (1 first, 2 second).
	 */
	public FocusState getStatus(){
		FocusState state = new FocusState();
		state.index = firstPage.getVisibility();
		state.start = secondPage.getVisibility();
		state.end = (currentPage == firstPage ? 1 : 2);
		return state;
	}
	/**
	 * Unlike refreshPage, the end here is exclusive: with 14 items on page 2, 14 is not above 18,
	 * so titles 12 and 13 are returned. Each element is cast to ProgramQuarter; a null or empty
	 * list gives null.
	 */
	public ArrayList getVisibleItemTitles(){
		if(items != null && items.size()>0){
			ArrayList titles = new ArrayList();
			int startIndex = pageIndex*6;
			int endIndex = items.size() > (pageIndex+1)*6 ? startIndex+6 : items.size();
			for(int i=startIndex;i<endIndex;i++){
				titles.add(((ProgramQuarter)items.get(i)).title);
			}
			return titles;
		}else{
			return null;
		}
	}
	
	public void setActivityContext(Handler acticityContext){
		firstPage.setActivityContext(acticityContext);
		secondPage.setActivityContext(acticityContext);
	}
	
	public void setFocus(boolean isFocus){
		currentPage.setFocus(isFocus);
	}
	
	public void setPageChangeListener(IndexChangeListener pageChangeListener){
		this.pageChangeListener = pageChangeListener;
	}
}
