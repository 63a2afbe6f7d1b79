/*
 * Shows a horizontal strip of news posters moved with D-pad keys, building at most eight poster
 * views and rebinding them as focus reaches the edge of that window. buildItems lays posters into
 * an inner RelativeLayout at scaled 240-unit steps. dispatchKeyEvent updates focusIndex and calls
 * shiftFocus, which moves the focus decorations, swaps poster focus, sets a Scroller target and
 * recycles slots; computeScroll applies that target each frame. restoreFocus must run before
 * setData so that buildItems starts at the restored first item. The center key sends the focused
 * item's PlayParams to the handler.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.eagleapp.screen.R;
import com.quadarix.app.PageNavigator;
import com.quadarix.baseCtrl.NewsAlbumPosterView;
import com.quadarix.baseCtrl.common.PosterFocusView;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.StatLogger;
import com.quadarix.model.NewsItem;
import com.quadarix.model.PlayParams;
import com.quadarix.page.PageState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class AlbumPosterScollView extends ViewGroup{
	
	/**
	 * Layout constants are in units of a 1280-wide screen and are multiplied by scale before use;
	 * 240 is the horizontal step from one poster to the next.
	 */
	private static final int OVERSCAN_WIDTH_SPACING = 240;
	private static final int BG_LEFT_MARGIN = 50;
	private static final int ORIGIN_TOP_MARGIN = 24;
	private static final int FOCUS_IMAGE_WIDTH = 296;
	private static final int FOCUS_IMAGE_HEIGHT = 207;
	private static final int FOCUS_IMAGE_INIT_MARGIN = 21;
	private static final int DEFAULT_FOCUS_WIDTH = 241;
	private static final int DEFAULT_FOCUS_HEIGHT = 148;
	private static final int DEFAULT_FOCUS_TOP_MARGIN = 28;
	private static final int DEFAULT_FOCUS_LEFT_MARGIN = 48;
	private static final int POSTER_WIDTH = 240;
	private static final int ORIGIN_SCREEN_WIDTH = 1280;
	private static final int FIRST_SCROLL_MARGIN_RIGHT = 995;
	
	private int focusIndex = 0;
	private int itemCount = 0;
	
	private ArrayList items;
	/**
	 * Holds PosterSlot entries in ascending item index order; the first entry's index anchors the
	 * mapping from an item position to a slot position.
	 */
	private LinkedList itemSlots = new LinkedList();
	
	private RelativeLayout container ;
	
	private View posterFocusView;
	private ImageView focusImage;
	protected Scroller scroller;
	/**
	 * Read once per instance, so every margin below uses the scale factor in effect when this view
	 * was created.
	 */
	float scale = ScreenScaler.scaleFactor;
    private ScrollListener scrollListener;
    private MoveFocusListener moveFocusListener;
    /**
     * Item index of the first poster built; stays 0 unless restoreFocus sets it before setData.
     */
    private int firstItemIndex;
    private Handler handler;
    
    public AlbumPosterScollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		container = new RelativeLayout(getContext());
        scroller = new Scroller(getContext());
    }
    
    public AlbumPosterScollView(Context context) {
		super(context);
		container = new RelativeLayout(getContext());
		scroller = new Scroller(getContext());
	}
    
	/**
	 * Places each child at its RelativeLayout margins with its measured size, so every child must
	 * carry RelativeLayout.LayoutParams, as buildItems gives them; scrolling, not layout, moves
	 * the strip.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		for (int index1 = 0; index1 < childCount; ++index1) {
			View child = getChildAt(index1);
			int h = child.getMeasuredHeight();
			int w = child.getMeasuredWidth();
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) child
					.getLayoutParams();
			child.layout(params.leftMargin, params.topMargin, w
					+ params.leftMargin, h + params.topMargin);
		}
	}
	
    /**
     * Takes the parent's sizes as they are, whatever the measure mode, then measures children
     * against the same specs.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        
        setMeasuredDimension(widthSize, heightSize);
        measureChildren(widthMeasureSpec,heightMeasureSpec);
        
    }
	
	/**
	 * Replaces the items and rebuilds every view; with an empty list only the empty container and
	 * the two focus decorations are added.
	 */
	public void setData(ArrayList items) {
		this.items = items;
		this.itemCount = items.size();
		
		buildItems();
	}
	
	/**
	 * Builds up to eight posters starting at firstItemIndex, then adds the container and after it
	 * the two focus decorations, which therefore draw over the posters.
	 */
	private void buildItems() {
		// A second setData starts over: the old posters, container and focus views go first.
		removeAllViews();
		container.removeAllViews();
		// Container width covers all items, not just the built ones: 20 items at scale 1 give
		// 20*250+50 = 5050, so scrolling can reach posters bound later.
		container.setLayoutParams(new RelativeLayout.LayoutParams((int) ((itemCount * 250 + 50)* scale),
		            RelativeLayout.LayoutParams.WRAP_CONTENT));
		
		// Caps the built views at eight; shiftFocus rebinds these same views instead of creating
		// more.
		int viewCount = (itemCount >= 8) ? 8 : itemCount;
		if (itemSlots != null)
		        itemSlots.clear();
		
		if(firstItemIndex<0){
		    firstItemIndex = 0;
		}
		
		
		for (int i = firstItemIndex ; (i < firstItemIndex + viewCount) && (i < itemCount); ++i) {
			NewsAlbumPosterView poster = new NewsAlbumPosterView(getContext());
			poster.setData((NewsItem) items.get(i));
			// Item 0 is flagged as first and starts focused, matching focusIndex 0; when
			// firstItemIndex is above 0 the loop does not reach it.
			if(i==0){
				poster.setFirstOrLast(-1);
				poster.setFocus(true);
			}
		    if(i==itemCount-1){
				poster.setFirstOrLast(1);
			}
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Position follows the item index, not the slot: item 3 at scale 1 sits at 3*240+50 =
			// 770.
			layoutParams.leftMargin = (int) ((i * OVERSCAN_WIDTH_SPACING + BG_LEFT_MARGIN) * scale);
			layoutParams.topMargin = (int) (ORIGIN_TOP_MARGIN * scale);
			
			poster.setLayoutParams(layoutParams);
			ScreenScaler scaler = ScreenScaler.getInstance(getContext());
			scaler.scaleView(poster);
			container.addView(poster);
			// Slots are added in build order, so itemSlots starts sorted by index.
			itemSlots.offer(new PosterSlot(this, i, poster));
		}
		
		addView(container);
		
		focusImage = new ImageView(getContext());
		RelativeLayout.LayoutParams lps_focus_image = new RelativeLayout.LayoutParams(
				(int)(FOCUS_IMAGE_WIDTH * scale),
				(int)(FOCUS_IMAGE_HEIGHT * scale));
		// Starts under item 0; setFocus and shiftFocus later move it to the focused item.
		lps_focus_image.leftMargin = (int) (FOCUS_IMAGE_INIT_MARGIN * scale);
		focusImage.setScaleType(ImageView.ScaleType.FIT_XY);
		focusImage.setImageResource(R.drawable.shortvideo_selectfocus);
		addView(focusImage, lps_focus_image);
		
		posterFocusView = new PosterFocusView(getContext());
		RelativeLayout.LayoutParams lps_focus = new RelativeLayout.LayoutParams(
				(int)(DEFAULT_FOCUS_WIDTH * scale),
				(int)(DEFAULT_FOCUS_HEIGHT * scale));
		lps_focus.topMargin = (int) (DEFAULT_FOCUS_TOP_MARGIN * scale);
		lps_focus.leftMargin = (int) (DEFAULT_FOCUS_LEFT_MARGIN * scale);
		addView(posterFocusView, lps_focus);
	}
	
	
	/**
	 * Moves both focus decorations to newPos, passes poster focus from the neighbour on the side
	 * the key came from, scrolls when the next poster leaves the screen, and recycles one slot at
	 * the window edge; expects focusIndex already moved to newPos.
	 */
	private void shiftFocus(int newPos, boolean bRight) {
		if (itemSlots == null || itemSlots.size() == 0)
			return;

		// 处理focusImage
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) focusImage.getLayoutParams();
		// Both decorations sit at newPos*240 plus their own inset: newPos 2 at scale 1 gives 501
		// for the image and 528 for the frame.
		layoutParams.leftMargin = (int) ((newPos * OVERSCAN_WIDTH_SPACING + FOCUS_IMAGE_INIT_MARGIN) * scale);
		focusImage.setLayoutParams(layoutParams);
		
		// 处理selectFocus
		layoutParams = (RelativeLayout.LayoutParams) posterFocusView.getLayoutParams();
		layoutParams.leftMargin = (int) ((newPos * OVERSCAN_WIDTH_SPACING + DEFAULT_FOCUS_LEFT_MARGIN) * scale);
		posterFocusView.setLayoutParams(layoutParams);
		
		// 处理海报
		int newIndexInSlots = newPos - ((PosterSlot) itemSlots.getFirst()).index;
		
		// Slot position is newPos minus the first slot's item index: a first slot holding item 2
		// and newPos 5 give slot 3.
		if (bRight) { // 按了右键
		
        	if (newIndexInSlots >= itemSlots.size() || itemSlots.size() == 0)
        		return;
        	        
			// 上一个海报视图，取消焦点
			if ((newIndexInSlots - 1) >= 0) {
				PosterSlot slot = (PosterSlot) itemSlots.get(newIndexInSlots - 1);
				if (slot != null)
					((NewsAlbumPosterView)slot.view).setFocus(false);
			}

			// 当前海报视图，获得焦点
			PosterSlot slot = (PosterSlot) itemSlots.get(newIndexInSlots);
			if (slot != null) {
				if (slot.index == newPos && slot.view != null)
				{
					((NewsAlbumPosterView)slot.view).setFocus(true);
					
					// curr_x is the on-screen left edge of the poster after newPos, taken against
					// the scroll target rather than the current offset, so quick repeated presses
					// add up.
					int curr_x = (int) (((newPos + 1) * OVERSCAN_WIDTH_SPACING + BG_LEFT_MARGIN) * scale) - this.scroller.getFinalX();
					// At scale 1 with no scroll, newPos 4 gives curr_x 1250; 1250+240 exceeds
					// 1280, so the strip scrolls by 1250-995 = 255 and that next poster spans 995
					// to 1235.
					if (curr_x + (int) (POSTER_WIDTH * scale) > (int) (ORIGIN_SCREEN_WIDTH * scale)) {
						int scrollDistance = curr_x - (int) (FIRST_SCROLL_MARGIN_RIGHT * scale);

						smoothScrollBy(scrollDistance);
				
						// 需要换行, 整体左移动一行
						if (newPos + 1 < itemCount) {
							// Recycling happens only when focus is on the last slot and another
							// item exists: the leftmost slot moves to the end, takes item
							// newPos+1, and gets that item's margin and last-item flag.
							if (newIndexInSlots == itemSlots.size() - 1) {
								slot = (PosterSlot) itemSlots.poll();
								slot.index = newPos + 1;
								itemSlots.addLast(slot);

								RelativeLayout.LayoutParams layoutParams_ = (RelativeLayout.LayoutParams) (slot.view.getLayoutParams());
								layoutParams_.leftMargin = (int) ((OVERSCAN_WIDTH_SPACING * (newPos + 1) + BG_LEFT_MARGIN) * scale);
								slot.view.setLayoutParams(layoutParams_);
								((NewsAlbumPosterView)slot.view).setData((NewsItem) items.get(slot.index));
								((NewsAlbumPosterView)slot.view).setFirstOrLast(newPos + 1 == itemCount - 1 ? 1 : 0); 
							}
						}
					}
				}
			}
		}

		else  // 按了左键
		{
			// 上一个海报视图，取消焦点
			if (newIndexInSlots + 1 < itemSlots.size()) {
				PosterSlot slot = (PosterSlot) itemSlots.get(newIndexInSlots + 1);
				if (slot != null)
					((NewsAlbumPosterView)slot.view).setFocus(false);
			}

			// 当前海报视图，获得焦点

			if (newIndexInSlots >= itemSlots.size() || itemSlots.size() == 0)
				return;
			        
			
			PosterSlot slot = (PosterSlot)itemSlots.get(newIndexInSlots);
			if (slot != null && slot.view != null) {
				((NewsAlbumPosterView)slot.view).setFocus(true);
				int left = slot.view.getLeft();
				int scrollX = getScrollX();
				// curr_x is the on-screen left edge of the poster before newPos, taken against the
				// scroll target.
				int curr_x = (int) (((newPos - 1) * OVERSCAN_WIDTH_SPACING + BG_LEFT_MARGIN) * scale) - this.scroller.getFinalX();
				
				// At scale 1 with target 255 and newPos 1, curr_x is -205, so the scroll is
				// -205-50 = -255, back to 0, with that poster 50 from the left.
				if (curr_x < 0) {
					int scrollDistance = curr_x - (int) (BG_LEFT_MARGIN * scale);
					smoothScrollBy(scrollDistance);

					// 需要换行, 整体右移动一行
					if ((newPos - 1 >= 0)) {
						// Mirror of the right-key recycling: the rightmost slot moves to the front
						// and takes item newPos-1, keeping itemSlots sorted.
						if (newIndexInSlots == 0) {
							slot = (PosterSlot) itemSlots.removeLast();

							slot.index = newPos - 1;
							itemSlots.addFirst(slot);

							RelativeLayout.LayoutParams layoutParams_ = (RelativeLayout.LayoutParams) (slot.view.getLayoutParams());
							layoutParams_.leftMargin = (int) ((OVERSCAN_WIDTH_SPACING * (newPos - 1) + BG_LEFT_MARGIN) * scale);
							slot.view.setLayoutParams(layoutParams_);

							((NewsAlbumPosterView)slot.view).setData((NewsItem) items.get(slot.index));
							((NewsAlbumPosterView)slot.view).setFirstOrLast(newPos - 1 == 0 ? -1 : 0); 
						}
					}
				}
			}
		}
		
		// Reports the slot position, not the item index; the early returns above skip this call.
		if(moveFocusListener!=null){
		    moveFocusListener.onFocusMoved(newIndexInSlots);
		}

	}
	
	/**
	 * Starts from the scroller's final X rather than its current X, so a scroll begun before the
	 * last one ends extends the old target; the duration equals the distance in milliseconds, and
	 * invalidate drives computeScroll.
	 */
	public void smoothScrollBy(int distance) {
        if (scroller != null)
        {
        	this.scroller.startScroll(this.scroller.getFinalX(), 0, distance, 0, Math.abs(distance));
        	invalidate();
        }
    }
    
    
    /**
	 * 还原上次浏览焦点才做的处理
	 * @param focus
	 * @param movingDirection:　目标焦点位置，<0 时按 focus 中保存的状态还原
	 * @param length
	 */
	public void restoreFocus(Map focus, int movingDirection, int length) {
		// The map must hold Integer values under the keys getLastFocus writes; a target of 0 or
		// more picks a new focus, and a negative target restores all three saved values.
		if ( movingDirection>=0 ) {
			// 重置目标焦点位置
			focusIndex = movingDirection;
			if (((Integer)focus.get("focusIndex")).equals(movingDirection) ) {//和旧焦点一样，复原scroll位置
				firstItemIndex = (Integer)focus.get("firstItemIndex");
			} else {
				//从开头、向后循环到最后，之后按左键返回时，需要保证最后n项在页面上
				if(movingDirection==length-1) {
					// A new target puts the window three items before it, or four for the last
					// item: target 9 of 10 gives firstItemIndex 5.
					firstItemIndex = movingDirection - 4;
				} else {
					firstItemIndex = movingDirection - 3;
				}
				
			}
			// Targets below 4 fit from the start, so the window begins at item 0 and the scroll
			// target is not changed here.
			if(firstItemIndex<0||focusIndex<4){
			     firstItemIndex=0;
			}
			if (scroller != null&&focusIndex > 3) {
				if ( ((Integer)focus.get("focusIndex")).intValue() - movingDirection== 0 ){
					if (scroller != null)
						this.scroller.setFinalX((Integer)focus.get("scrollX"));
				} else {
					// For a new target above 3 at scale 1, target 6 gives 50+3*240 = 770, placing
					// poster 6 at 720 with poster 3 at the left edge.
					if (scroller != null)
						this.scroller.setFinalX((int) ((50 + (focusIndex-3) * 240) * scale));
				}
			}
		} else {
			focusIndex = (Integer)focus.get("focusIndex");
			firstItemIndex = (Integer)focus.get("firstItemIndex");
			if (scroller != null)
				scroller.setFinalX((Integer)focus.get("scrollX"));
		}     
    }
	
	/**
	 * Runs on every frame: pins the scroll target to 0 at the first item and, with more than six
	 * items, to the end position at the last item, then applies the scroller's offset and redraws
	 * until it finishes.
	 */
	@Override
	public void computeScroll() {
		
		if (focusIndex == 0) {
			if (scroller != null)
				scroller.setFinalX(0);
		} else if(focusIndex == itemCount - 1) {
			// End position is the last poster's left edge minus 995: 10 items at scale 1 give
			// 50+9*240-995 = 1215.
			if (itemCount > 6) {
				if (scroller != null)
					scroller.setFinalX((int) ((50 + (itemCount - 1) * 240 - 995) * scale));
			}
		}
		if (this.scroller.computeScrollOffset())
		{
        	scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
        	invalidate();
		}
	}
	
	/**
	 * Key-up is always consumed; key-down returns true only when a move or play happened, so left
	 * at the first item, right at the last and other keys return false.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		 boolean bGetFocus = false;
	        
        if (event.getAction() == KeyEvent.ACTION_UP)
        	bGetFocus = true;
        else
        {
        	if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
        		if ((focusIndex - 1) >= 0 ) {

					// focusIndex changes before shiftFocus, which takes it as newPos.
					--focusIndex;
					
					bGetFocus = true;
					shiftFocus(focusIndex, false);
				}
        	} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
        		if ((focusIndex + 1) < itemCount) {
        			++focusIndex;
					bGetFocus = true;
					shiftFocus(focusIndex, true);
				}
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
				if ((0 <= focusIndex) && (focusIndex < items.size())) {
					NewsItem newsItem = (NewsItem) items.get(focusIndex);
					String title = "";
					// Builds play parameters for the focused item; pageType ends as the later
					// value.
					PlayParams params = new PlayParams();
					params.sid = newsItem.sid;
					params.code = newsItem.code;
					params.pageType=title;
					params.pageType = "actor";
					params.backgroundRes=R.drawable.bg_second;

					// 添加播放器所需要的数据域
					PlayParams onChildPlayParams = PageNavigator.getPageInfo();
					// Only when the current page has a non-empty code does the play carry its
					// parent code, the list record type and the focused index, which is also
					// written to PageState.selectedIndex.
					if (onChildPlayParams != null && !TextUtils.isEmpty(onChildPlayParams.code)) {
						params.parentCode = onChildPlayParams.code;
						// 播放器播放器列表用
						params.recordType = "subject_time_axis";
						params.playIndex = focusIndex;
						PageState.selectedIndex = focusIndex;
					}

					StatLogger.getInstance().setSimilarType(0);
					// The page path is logged only when the current page has its info.
					if (onChildPlayParams != null) {
						String parentPage = onChildPlayParams.pageType;
						if (parentPage.length() > 0)
							StatLogger.getInstance().setPagePath(parentPage + "-" + onChildPlayParams.code);
						else
							StatLogger.getInstance().setPagePath(onChildPlayParams.code);
					}

					// Sends message code 8 carrying the params; without a handler no message goes
					// out, yet the key still counts as consumed.
					if(handler != null)
					    handler.sendMessage(handler.obtainMessage(8, params));
					
					bGetFocus = true;
				}
			}
        }

        return bGetFocus;
	}
	
	/**
	 * Snapshot for restoreFocus: firstItemIndex comes from the first slot, so it follows
	 * recycling, and scrollX is the scroll target, not the current offset; both fall back to 0.
	 */
	public Map getLastFocus(){
		Map focusMap = new HashMap();
		focusMap.put("focusIndex", focusIndex);
		if (itemSlots != null&&itemSlots.size() > 0) {
			focusMap.put("firstItemIndex", ((PosterSlot)itemSlots.getFirst()).index);
		} else {
			focusMap.put("firstItemIndex", 0);
		}
		if (scroller != null) {
			focusMap.put("scrollX", scroller.getFinalX());
		} else {
			focusMap.put("scrollX", 0);
		}
		return focusMap;
	}
	
	/**
	 * 设置整体焦点状态
	 * @param focus
	 */
	public void setFocus(boolean focus) {
		// Does nothing until setData has built at least one poster.
		if (items == null || items.size() == 0 || itemSlots == null || itemSlots.size() == 0) {
			return;
		}
		// 处理focusImage
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) focusImage.getLayoutParams();
		// Moves both decorations to focusIndex, so calling this after restoreFocus and setData
		// puts them on the restored item.
		layoutParams.leftMargin = (int) ((focusIndex * OVERSCAN_WIDTH_SPACING + FOCUS_IMAGE_INIT_MARGIN) * scale);
		focusImage.setLayoutParams(layoutParams);
		// 处理selectFocus
		layoutParams = (RelativeLayout.LayoutParams) posterFocusView.getLayoutParams();
		layoutParams.leftMargin = (int) ((focusIndex * OVERSCAN_WIDTH_SPACING + DEFAULT_FOCUS_LEFT_MARGIN) * scale);
		posterFocusView.setLayoutParams(layoutParams);

		int newIndexInSlots = focusIndex - ((PosterSlot) itemSlots.getFirst()).index;

		if (newIndexInSlots >= 0 && newIndexInSlots < itemSlots.size()) {
			PosterSlot slot = (PosterSlot) itemSlots.get(newIndexInSlots);
			if (slot != null) {
			    ((NewsAlbumPosterView)slot.view).setFocus(focus);
			}
			// buildItems focuses item 0, so the first slot is cleared whenever the focused slot is
			// elsewhere.
			slot = (PosterSlot) itemSlots.get(0);
			if (slot != null && newIndexInSlots != 0) {// 激发时，当新进入的那个位置不是 第一个时
			    ((NewsAlbumPosterView)slot.view).setFocus(false);
			}
		}
		// Hidden decorations use INVISIBLE, which keeps their layout space and positions.
		if (focus) {
			if (posterFocusView.getVisibility() != View.VISIBLE)
				posterFocusView.setVisibility(View.VISIBLE);

			if (focusImage.getVisibility() != View.VISIBLE)
			    focusImage.setVisibility(View.VISIBLE);
		} else {
			if (posterFocusView.getVisibility() == View.VISIBLE)
				posterFocusView.setVisibility(View.INVISIBLE);

			if (focusImage.getVisibility() == View.VISIBLE)
			    focusImage.setVisibility(View.INVISIBLE);
		}
	}
	
	public void setScrollListener(ScrollListener nsl){
		this.scrollListener = nsl;
	}
	
	public void setMoveFocusListener(MoveFocusListener moveFocusListener){
		this.moveFocusListener = moveFocusListener;
	}
	
	public void setHandler(Handler handler){
	    this.handler = handler;
	}
}
