/*
 * Shows one page of a paged poster grid on one of two ListPosterWallView children, with a focus
 * frame and a selection image laid over the focused cell, and slides between the two walls when
 * the page changes. Even pages use the field currentWall and odd pages use otherWall, so each
 * method that touches the visible page first tests pageIndex % 2. moveForward and moveBackward
 * gate repeated presses through animState and scrollTimer, start the slide, change pageIndex and
 * report event 5 to pageCallback. applyPosterType must run before any focus layout, because it
 * sets columns and layoutType.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eagleapp.screen.R;
import com.quadarix.baseCtrl.common.PosterFocusView;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.ToastManager;
import com.quadarix.model.CollectItem;
import com.quadarix.model.DelayTimer;
import com.quadarix.model.DelayedTask;
import com.quadarix.model.ItemInfo;
import com.quadarix.model.PicAlbumData;
import com.quadarix.model.PositionFilter;
import com.quadarix.model.ProgramItem;
import com.quadarix.model.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Key events reach the visible wall through dispatchKeyEvent, and the wall reports back through
 * the listener objects below, each built with this view.
 */
public class ListPosterLayoutView extends RelativeLayout
{
	private Context context = null;
	/**
	 * Runs resetListener 700 ms after a page slide starts.
	 */
	private DelayTimer pageTimer;
	/**
	 * Runs stepListener 620 ms after beginPageSwitch accepts a switch.
	 */
	private DelayTimer scrollTimer;
	/**
	 * Highlight image that layoutSelectImage places on the focused cell.
	 */
	private ImageView selectImage = null;
	/**
	 * Holds even pages. setShowPage and setPicPage may swap it with otherWall, and reset swaps it
	 * back.
	 */
	private ListPosterWallView currentWall = null;
	/**
	 * Holds odd pages; the wall inflated into this field starts invisible.
	 */
	private ListPosterWallView otherWall = null;
	/**
	 * Focus frame, placed through its RelativeLayout margins by layoutFocusView and
	 * updateFocusMargins.
	 */
	private View focusView = null;
	/**
	 * False while focusView sits on a cell; true before any cell layout and after it is reset to
	 * the base offset for a slide.
	 */
	private boolean focusLayoutPending = true;
	/**
	 * Last value given to setFocus; deactivate clears it.
	 */
	boolean focus = false;
	/**
	 * When true, the next restoreFocus places the image without a fade or event 6, then clears the
	 * flag.
	 */
	private boolean skipFocusAnim = false;
	/**
	 * Set by getIsResetFocusSelect to whether the focused slot needed a reset; focusLastItem and
	 * focusLastSlot clear it.
	 */
	boolean focusReset = false;
	/**
	 * Pending page switch: 0 none, 1 backward, 2 forward; see beginPageSwitch.
	 */
	int animState = 0;
	/**
	 * Grid shape from applyPosterType; getSelectIndex multiplies it with columns and pageIndex.
	 */
	private int pageSize = 0;
	/**
	 * Divisor for every cell position, so it must be nonzero before any focus or image layout, or
	 * the % throws ArithmeticException.
	 */
	private int columns = 0;
	/**
	 * Poster style from applyPosterType; picks drawables, sizes and pixel offsets.
	 */
	int layoutType = 0;
	/**
	 * Page shown; its parity picks the wall.
	 */
	int pageIndex = 0;
	int pageCount = 0;
	int historyMode;
	int collectMode;
	/**
	 * Receives onPageEvent: 5 with the new page index after a switch, 6 with -1 after a focus
	 * change, or the caller's key code with -1 when no page is left in that direction.
	 */
	FocusCallback pageCallback = null;
	SpecialKeyListener specialKeyCallback = null;
	/**
	 * Called on a center-key press while lostFocus is true.
	 */
	private ClickAction enterCallback = null;
	/**
	 * True for up/down slides, false for left/right ones.
	 */
	boolean verticalMove = true;
	/**
	 * Cleared when a page slide starts; dispatchKeyEvent reads it.
	 */
	boolean lostFocus = true;
	/**
	 * Set when setShowPage or setPicPage swapped the wall fields for an odd page, so reset can
	 * swap them back.
	 */
	private boolean swapWalls = false;

	/**
	 * From setSelectBackground; keeps the frame hidden and replaces its slide with restoreFocus.
	 */
	private boolean hideFocus = false;
	
	
	/**
	 * Each constructor stores the context before initViews, which inflates with it.
	 */
	public ListPosterLayoutView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	public ListPosterLayoutView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		this.context = context;
		this.initViews();
	}

	public ListPosterLayoutView(Context context)
	{
		super(context);
		this.context = context;
		initViews();
	}
	
	/**
	 * Field initializers run after the super constructor and before the constructor body, so these
	 * listeners already exist when initViews hands keyListener to both walls.
	 */
	private ResultCallback keyListener = new ListPosterKeyCallback(this);
	
	private DelayedTask stepListener = new ListPosterStepTask(this);
	
	private DelayedTask resetListener = new ListPosterResetTask(this);
	
	private PositionFilter specialKeyListener = new ListPosterSpecialKeyFilter(this);
	
	private Animation.AnimationListener animListener = new ListPosterPageAnimListener(this);
	
	/**
	 * Slides focusView from (fromX, fromY) to (toX, toY) with an accelerating translation that
	 * holds its end state; the selection image is hidden for the move and
	 * ListPosterFocusAnimListener is attached.
	 */
	final void animateFocus(float fromX, float fromY,float toX, float toY, int time)
	{
		Animation anim = new TranslateAnimation(fromX, toX, fromY, toY);
        anim.setDuration(time);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setFillAfter(true);
        
        selectImage.clearAnimation();
        selectImage.setVisibility(View.INVISIBLE);
        // The deltas are relative to the base offset, so a frame still parked on a cell is first
        // moved back there by layoutFocusView(true); setting the flag makes later calls skip this
        // step.
        if(!focusLayoutPending)
        {
        	focusLayoutPending= true;
        	layoutFocusView(true);
        }
        anim.setAnimationListener(new ListPosterFocusAnimListener(this));
        
        // With hideFocus set, no frame slide runs and the selection image is placed and shown at
        // once through restoreFocus.
        if(hideFocus)
        {
        	restoreFocus();
        }
        else
        {
        	focusView.startAnimation(anim);
        }
	}
	
	// Returns true when a page switch in this direction is already pending.
	private boolean beginPageSwitch(boolean paramBoolean)
	{
		// Each accepted switch posts stepListener on scrollTimer 620 ms later. Example: from idle,
		// a forward press sets state 2 and returns false; a second forward press returns true and
		// is ignored; a backward press then is accepted and sets state 1.
		boolean bool = false;
		if (this.animState == 0)
		{
			this.animState = 1;
			if (paramBoolean) 
				this.animState = 2;
			this.scrollTimer.postAfterDelay(620, this.stepListener);
		}
		else if ((paramBoolean) && (this.animState == 1))
		{
			this.animState = 2;
			this.scrollTimer.postAfterDelay(620, this.stepListener);
		}
		else if ((!paramBoolean) && (this.animState == 2))
		{
			this.animState = 1;
			this.scrollTimer.postAfterDelay(620, this.stepListener);
		}
		else
			bool = true;
		
		return bool;
	}
	
	private void setFocusViewVisible(boolean show)
	{
		// With hideFocus set, only the selection image appears; the frame is hidden again right
		// after.
		if (show){
		    this.focusView.setVisibility(View.VISIBLE);
		    this.selectImage.setVisibility(View.VISIBLE);
		    if(this.hideFocus)
		    {
		    	this.focusView.setVisibility(View.INVISIBLE);
		    }
		}
		else
		{
			this.focusView.clearAnimation();
			this.selectImage.clearAnimation();
			this.focusView.setVisibility(View.INVISIBLE);
			this.selectImage.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Moves to the next page if one exists. An accepted switch unfocuses the visible wall and
	 * starts the slide while pageIndex still holds the old page, since animatePageSwitch uses its
	 * parity to find the outgoing wall; then pageIndex grows and event 5 carries the new index. On
	 * the last page, e.g. pageIndex 2 of pageCount 3, the callback gets the caller's keyCode and
	 * -1. A blocked press returns with no callback.
	 */
	void moveForward(int keyCode)
	{
	    int pageindex = -1;
	    
	    if(this.pageIndex + 1 < this.pageCount)
	    {
	    	if(this.beginPageSwitch(true))
	    		return;

	    	setListFocus(false);
	    	animatePageSwitch(true);
	    	pageindex = ++this.pageIndex;
	    	keyCode = 5;
	    }
	    
	    if(this.pageCallback != null)
	    {
	    	this.pageCallback.onPageEvent(keyCode, pageindex);
	    }
	}
	
	
	/**
	 * isMove true puts focusView at the base offset of cell 0, the origin for animateFocus deltas;
	 * false puts it on the focused cell and clears focusLayoutPending. Cell position is width gap
	 * × (i % columns) and height gap × (i / columns) plus a per-type offset scaled by
	 * ScreenScaler. Example: default types, columns 5, index 7, width gap 200, height gap 300 give
	 * leftMargin 400 + scale(28) and topMargin 300 + scale(29).
	 */
	private void layoutFocusView(boolean isMove)
	{
		ViewGroup.LayoutParams params = this.focusView.getLayoutParams();
		RelativeLayout.LayoutParams distance = (RelativeLayout.LayoutParams)params;
		
		int i;
		int gapHeight;
		int gapWidth;
		if (this.pageIndex % 2 == 0)
		{
			i = this.currentWall.getFocusIndex();
			gapHeight = this.currentWall.getHeightGap();
			gapWidth = this.currentWall.getWidthGap();
		}
		else
		{
			i = this.otherWall.getFocusIndex();
			gapHeight = this.otherWall.getHeightGap();
			gapWidth = this.currentWall.getWidthGap();
		}
		
		// Types 0, 2, 3 and 7 use the last two branches; a type matching no listed value, such as
		// 8 or 12, leaves the margins as they were.
		if ((this.layoutType != 0) && (this.layoutType != 7) && (this.layoutType != 2) && (this.layoutType != 3))
		{
			if ((this.layoutType == 1) || (this.layoutType == 6))
			{
				if (isMove)
				{
					distance.topMargin = ScreenScaler.scale(28);
					distance.leftMargin = ScreenScaler.scale(28);
				}
				else
				{
					this.focusLayoutPending = false;
					distance.leftMargin = (gapWidth * (i % this.columns) + ScreenScaler.scale(28));
					distance.topMargin = (i / this.columns * gapHeight + ScreenScaler.scale(28));
				}
			}
			else if ((this.layoutType == 4) || (this.layoutType == 5))
			{
				if (isMove)
				{
					distance.topMargin = ScreenScaler.scale(25);
					distance.leftMargin = ScreenScaler.scale(28);
				}
				else
				{
					this.focusLayoutPending = false;
					distance.leftMargin = (gapWidth * (i % this.columns) + ScreenScaler.scale(28));
					distance.topMargin = (i / this.columns * gapHeight + ScreenScaler.scale(25));
				}
			}
			else if (this.layoutType == 9)
			{
				if (isMove)
				{
					distance.topMargin = ScreenScaler.scale(28);
					distance.leftMargin = ScreenScaler.scale(22);
				}
				else
				{
					this.focusLayoutPending = false;
					distance.leftMargin = (gapWidth * (i % this.columns) + ScreenScaler.scale(22));
					distance.topMargin = (i / this.columns * gapHeight + ScreenScaler.scale(27));
				}
			}
			else if (this.layoutType == 10)
			{
				if (isMove)
				{
					distance.leftMargin = ScreenScaler.scale(28);
					distance.topMargin = ScreenScaler.scale(29);
				}
				else
				{
					distance.leftMargin = (gapWidth * (i % this.columns) + ScreenScaler.scale(28));
					this.focusLayoutPending = false;
					distance.topMargin = (i / this.columns * gapHeight + ScreenScaler.scale(29));
				}
			}
			else if (this.layoutType == 11)
			{
				if (isMove)
				{
					distance.leftMargin = ScreenScaler.scale(96);
					distance.topMargin = ScreenScaler.scale(30);
				}
				else
				{
					distance.leftMargin = (gapWidth * (i % this.columns) + ScreenScaler.scale(96));
					this.focusLayoutPending = false;
					distance.topMargin = (i / this.columns * gapHeight + ScreenScaler.scale(30));
				}
			}
		}
		else if (isMove)
		{
			distance.leftMargin = ScreenScaler.scale(28);
			distance.topMargin = ScreenScaler.scale(29);
		}
		else
		{
			distance.leftMargin = (gapWidth * (i % this.columns) + ScreenScaler.scale(28));
			this.focusLayoutPending = false;
			distance.topMargin = (i / this.columns * gapHeight + ScreenScaler.scale(29));
		}
		// Clearing drops any held translation, so the frame is drawn at the new margins alone.
		this.focusView.clearAnimation();
		this.focusView.setLayoutParams(distance);
	}
	
	/**
	 * Slides the outgoing wall off by the full height (vertical) or width (horizontal) while the
	 * incoming wall slides in from the opposite side, both over 500 ms with fill-after. isDown
	 * true moves content up or left, as for the next page. Must run before pageIndex changes,
	 * because the parity test below treats the wall for the current pageIndex as outgoing.
	 */
	private void animatePageSwitch(boolean isDown)
	{
		int height = getHeight();
		int width = getWidth();
		final Animation animFocusMove, animFocusMove1;
		if (this.verticalMove)
		{
			if (isDown)
			{
				animFocusMove = new TranslateAnimation(0.0F, 0.0F, 0.0F, -height);
				animFocusMove1 = new TranslateAnimation(0.0F, 0.0F, height, 0.0F);
			}
			else
			{
				animFocusMove = new TranslateAnimation(0.0F, 0.0F, 0.0F, height);
				animFocusMove1 = new TranslateAnimation(0.0F, 0.0F, -height, 0.0F);
			}
		}
		else if (isDown)
		{
			animFocusMove = new TranslateAnimation(0.0F, -width, 0.0F, 0.0F);
			animFocusMove1 = new TranslateAnimation(width, 0.0F, 0.0F, 0.0F);
		}
		else
		{
			animFocusMove = new TranslateAnimation(0.0F, width, 0.0F, 0.0F);
			animFocusMove1 = new TranslateAnimation(-width, 0.0F, 0.0F, 0.0F);
		}
		animFocusMove.setDuration(500L);
        animFocusMove1.setDuration(500L);
		animFocusMove.setFillAfter(true);
		animFocusMove1.setFillAfter(true);
		// Only the incoming slide carries animListener, so the end of a switch is reported once.
		animFocusMove1.setAnimationListener(this.animListener);
		animFocusMove.setInterpolator(new AccelerateInterpolator());
		animFocusMove1.setInterpolator(new AccelerateInterpolator());

		// While lostFocus is false, dispatchKeyEvent does not call enterCallback on a center
		// press.
		this.lostFocus = false;
		if (this.pageIndex % 2 == 0)
		{
			// The incoming wall loses its old items before sliding in and takes the outgoing
			// wall's focus index, so the focused slot keeps its place on the new page.
			otherWall.clearDatas();
			
			this.currentWall.startAnimation(animFocusMove);
			this.otherWall.startAnimation(animFocusMove1);
			this.otherWall.setFocusIndex(this.currentWall.getFocusIndex());
		}
		else
		{
			this.currentWall.clearDatas();
			this.otherWall.startAnimation(animFocusMove);
			this.currentWall.startAnimation(animFocusMove1);
			this.currentWall.setFocusIndex(this.otherWall.getFocusIndex());
		}
		// resetListener runs 700 ms after this, once the 500 ms slides have ended.
		this.pageTimer.postAfterDelay(700L, this.resetListener);
	}
	
	/**
	 * Inflates the layout into this view and wires both walls to keyListener. otherWall starts
	 * invisible, so until a swap the page shown is on the wall inflated as
	 * list_current_posterWall.
	 */
	private void initViews()
	{
		View localView = LayoutInflater.from(this.context).inflate(R.layout.view_listposter_layout, this, true);
		this.focusView = localView.findViewById(R.id.list_focusImage);
		this.selectImage = ((ImageView)localView.findViewById(R.id.list_selectImage));
		this.currentWall = ((ListPosterWallView)localView.findViewById(R.id.list_current_posterWall));
		this.otherWall = ((ListPosterWallView)localView.findViewById(R.id.list_other_posterWall));
		this.currentWall.setKeyCallBack(this.keyListener);
		this.otherWall.setKeyCallBack(this.keyListener);
		this.otherWall.setVisibility(View.INVISIBLE);
		this.scrollTimer = new DelayTimer();
		this.pageTimer = new DelayTimer();
	}
	
	// Even pages are shown on the current wall, odd pages on the other one.
	private ListPosterWallView getCurPosterWallView()
	{
		ListPosterWallView localListPosterWallView = this.otherWall;
		if (this.pageIndex % 2 == 0)
		{
			localListPosterWallView = this.currentWall;
		}

		return localListPosterWallView;
	}
	
	/**
	 * Decides whether the focused slot of the visible wall has lost its item and stores the answer
	 * in focusReset. An empty wall answers false. Type 3 asks the wall whether the slot is an
	 * empty history slot; other types compare with the item count, e.g. index 4 with 4 items gives
	 * 4 + 1 > 4, so true.
	 */
	final boolean getIsResetFocusSelect()
	{
		boolean bool = false;
		ListPosterWallView localListPosterWallView = getCurPosterWallView();
		int i = localListPosterWallView.getFocusIndex();
		int j = localListPosterWallView.getDatasCount();
		this.focusReset = false;
		if (j == 0)
		{
			return bool;
		}
		
		if (this.layoutType == 3)
		{
			this.focusReset = localListPosterWallView.isEmptyHistory(i);
			bool = this.focusReset;
		}
		else if (i + 1 > j)
		{
			this.focusReset = true;
			bool = true;
		}
		
		return bool;
	}
	
	/**
	 * Puts focusView on the focused cell with the same column and row arithmetic as
	 * layoutFocusView(false), clearing focusLayoutPending for each listed type; the callers use it
	 * right after setting a focus index directly.
	 */
	private void updateFocusMargins()
	{
		ViewGroup.LayoutParams localLayoutParams = this.focusView.getLayoutParams();
		RelativeLayout.LayoutParams localMarginLayoutParams = (RelativeLayout.LayoutParams)localLayoutParams;
		int i;
		int j;
		int k;
		int m;
		
		if (this.pageIndex % 2 == 0)
	    {
		    m = this.currentWall.getFocusIndex();
		    j = this.currentWall.getHeightGap();
	        k = this.currentWall.getWidthGap();
	    }
		else
		{
			m = this.otherWall.getFocusIndex();
			j = this.otherWall.getHeightGap();
		    k = this.otherWall.getWidthGap();
		}
		
		if ((this.layoutType != 0) && (this.layoutType != 7) && (this.layoutType != 3) && (this.layoutType != 2))
		{
			if ((this.layoutType == 1) || (this.layoutType == 6))
			{
				i = ScreenScaler.scale(28);
				localMarginLayoutParams.leftMargin = (k * (m % this.columns) + i);
				this.focusLayoutPending = false;
				localMarginLayoutParams.topMargin = (m / this.columns * j + ScreenScaler.scale(28));
			}
			else if ((this.layoutType == 4) || (this.layoutType == 5))
			{
				i = ScreenScaler.scale(28);
				localMarginLayoutParams.leftMargin = (k * (m % this.columns) + i);
				this.focusLayoutPending = false;
				localMarginLayoutParams.topMargin = (m / this.columns * j + ScreenScaler.scale(25));
			}
			else if (this.layoutType == 9)
			{
				i = ScreenScaler.scale(22);
				localMarginLayoutParams.leftMargin = (k * (m % this.columns) + i);
				this.focusLayoutPending = false;
				localMarginLayoutParams.topMargin = (m / this.columns * j + ScreenScaler.scale(28));
			}
			else if (this.layoutType == 10)
			{
				i = ScreenScaler.scale(28);
				localMarginLayoutParams.leftMargin = (k * (m % this.columns) + i);
				this.focusLayoutPending = false;
				localMarginLayoutParams.topMargin = (m / this.columns * j + ScreenScaler.scale(29));
			}
			else if (this.layoutType == 11)
			{
				i = ScreenScaler.scale(96);
				localMarginLayoutParams.leftMargin = (k * (m % this.columns) + i);
				this.focusLayoutPending = false;
				localMarginLayoutParams.topMargin = (m / this.columns * j + ScreenScaler.scale(30));
			}
		}
		else
		{
			i = ScreenScaler.scale(28);
			localMarginLayoutParams.leftMargin = (k * (m % this.columns) + i);
			this.focusLayoutPending = false;
			localMarginLayoutParams.topMargin = (m / this.columns * j + ScreenScaler.scale(29));
		}

		this.focusView.clearAnimation();
		this.focusView.setLayoutParams(localMarginLayoutParams);
	}
	
	/**
	 * Gives both walls the same margins per layoutType, in unscaled pixels unlike the focus
	 * offsets, so either wall can hold the visible page. Types 1, 4, 5 and 6 also set the
	 * list_posterwall_layout container's top margin to 23; unlisted types such as 8 or 12 leave
	 * the margins unchanged.
	 */
	private void layoutWallMargins()
	{
	    RelativeLayout.LayoutParams localMarginLayoutParams1 = (RelativeLayout.LayoutParams)this.currentWall.getLayoutParams();
	    RelativeLayout.LayoutParams localMarginLayoutParams2 = (RelativeLayout.LayoutParams)this.otherWall.getLayoutParams();
	    if ((this.layoutType != 0) && (this.layoutType != 7) && (this.layoutType != 2) && (this.layoutType != 3))
	    {
	    	if ((this.layoutType == 1) || (this.layoutType == 6))
	    	{
	    		RelativeLayout localRelativeLayout = (RelativeLayout)findViewById(R.id.list_posterwall_layout);
	    		RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)localRelativeLayout.getLayoutParams();
	    		localLayoutParams.topMargin = 23;
	    		localRelativeLayout.setLayoutParams(localLayoutParams);
	    		localMarginLayoutParams2.leftMargin = 30;
	    		localMarginLayoutParams1.leftMargin = 30;
	    		localMarginLayoutParams2.topMargin = 2;
	    		localMarginLayoutParams1.topMargin = 2;
	    	}
	    	else if ((this.layoutType == 4) || (this.layoutType == 5))
	    	{
	    		RelativeLayout localRelativeLayout = (RelativeLayout)findViewById(R.id.list_posterwall_layout);
	    		RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)localRelativeLayout.getLayoutParams();
	    		localLayoutParams.topMargin = 23;
	    		localRelativeLayout.setLayoutParams(localLayoutParams);
	    		localMarginLayoutParams2.leftMargin = 30;
	    		localMarginLayoutParams1.leftMargin = 30;
	    		localMarginLayoutParams2.topMargin = 2;
	    		localMarginLayoutParams1.topMargin = 2;
	    	}
	    	else if (this.layoutType == 9)
	    	{
	    		localMarginLayoutParams2.leftMargin = 21;
	    		localMarginLayoutParams1.leftMargin = 21;
	    		localMarginLayoutParams2.topMargin = 0;
	    		localMarginLayoutParams1.topMargin = 0;
	    	}
	    	else if (this.layoutType == 10)
	    	{
	    		localMarginLayoutParams2.leftMargin = 28;
	    		localMarginLayoutParams1.leftMargin = 28;
	    		localMarginLayoutParams2.topMargin = 0;
	    		localMarginLayoutParams1.topMargin = 0;
	    	}
	    	else if (this.layoutType == 11)
	    	{
	    		localMarginLayoutParams2.leftMargin = 96;
	    		localMarginLayoutParams1.leftMargin = 96;
	    		localMarginLayoutParams2.topMargin = 0;
	    		localMarginLayoutParams1.topMargin = 0;
	    	}
	    }
	    else
	    {
	    	localMarginLayoutParams2.leftMargin = 28;
	    	localMarginLayoutParams1.leftMargin = 28;
	    	localMarginLayoutParams2.topMargin = 0;
	    	localMarginLayoutParams1.topMargin = 0;
	    }
	    
	    this.currentWall.setLayoutParams(localMarginLayoutParams1);
	    this.otherWall.setLayoutParams(localMarginLayoutParams2);
	}

	/**
	 * Moves selectImage onto the focused cell with the same column and row products as the frame
	 * plus type-specific adjustments. Type 12 joins 0, 2, 3 and 7 here. Example: type 4, columns
	 * 3, index 5, width gap 400, height gap 260 give leftMargin 400 × 2 = 800 and topMargin 260 ×
	 * 1 − 5 = 255.
	 */
	private void layoutSelectImage()
	{
		ViewGroup.LayoutParams localLayoutParams = this.selectImage.getLayoutParams();
		RelativeLayout.LayoutParams localMarginLayoutParams = (RelativeLayout.LayoutParams)localLayoutParams;
		int i;
		int j;
		int k;
		
		if (this.pageIndex % 2 == 0)
		{
			i = this.currentWall.getFocusIndex();
			j = this.currentWall.getHeightGap();
		    k = this.currentWall.getWidthGap();
		}
		else
		{
			i = this.otherWall.getFocusIndex();
			j = this.otherWall.getHeightGap();
		    k = this.otherWall.getWidthGap();
		}
		
		if ((this.layoutType != 0) && (this.layoutType != 7) && (this.layoutType != 2) && (this.layoutType != 3) && (this.layoutType != 12))
		{
			if ((this.layoutType == 1) || (this.layoutType == 6))
			{
		        localMarginLayoutParams.leftMargin = (k * (i % this.columns));
		        localMarginLayoutParams.topMargin = (j * (i / this.columns));
			}
			else if ((this.layoutType == 4) || (this.layoutType == 5))
			{
				localMarginLayoutParams.leftMargin = (k * (i % this.columns));
				localMarginLayoutParams.topMargin = (j * (i / this.columns) - 5);
			}
			else if (this.layoutType == 9)
			{
		        localMarginLayoutParams.leftMargin = (k * (i % this.columns) + ScreenScaler.scale(1));
			    localMarginLayoutParams.topMargin = (j * (i / this.columns) + 5);
			}
			else if (this.layoutType == 10)
			{
			    localMarginLayoutParams.leftMargin = (k * (i % this.columns) + ScreenScaler.scale(2));
			   	localMarginLayoutParams.topMargin = (j * (i / this.columns));
			}
			else if (this.layoutType == 11)
			{
				localMarginLayoutParams.leftMargin = (k * (i % this.columns) + ScreenScaler.scale(49));
				localMarginLayoutParams.topMargin = (j * (i / this.columns) + ScreenScaler.scale(8));
			}
		}
		else
		{
			localMarginLayoutParams.leftMargin = (k * (i % this.columns) + ScreenScaler.scale(2));
			localMarginLayoutParams.topMargin = (j * (i / this.columns));
		}
		
		// localLayoutParams is the same object as localMarginLayoutParams, so passing it applies
		// the new margins.
		this.selectImage.setLayoutParams(localLayoutParams);
	}
	
	/**
	 * Places the selection image, then either uses up a pending skipFocusAnim (no fade, no event)
	 * or fades the image in and sends event 6. deactivate and setFocus(false) set the flag, so the
	 * first restore after a focus loss stays silent.
	 */
	final void restoreFocus()
	{
		layoutSelectImage();
		if (this.skipFocusAnim)
		{
			this.skipFocusAnim = false;
		}
		else
		{
			fadeInSelectImage();
			notifyFocusChange();
		}
	}
	
	/**
	 * Fades the image in from transparent over 200 ms; visibility is set here because animateFocus
	 * and setFocusViewVisible(false) leave it invisible.
	 */
	private void fadeInSelectImage()
	{
		AlphaAnimation localAlphaAnimation = new AlphaAnimation(0.0F, 1.0F);
		localAlphaAnimation.setDuration(200L);
		localAlphaAnimation.setInterpolator(new AccelerateInterpolator());
		localAlphaAnimation.setFillAfter(true);
		this.selectImage.startAnimation(localAlphaAnimation);
		this.selectImage.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Event 6 with -1 reports a focus change without a page change; setFocus sends the same pair
	 * directly.
	 */
	final void notifyFocusChange()
	{
		if (this.pageCallback != null)
		{
			this.pageCallback.onPageEvent(6, -1);
		}
	}
	
	/**
	 * Puts the items on the wall for pageIndex. On page 0 only, the hidden wall gets the same
	 * items too if it holds none yet.
	 */
	private void setPicPageData(List paramList)
	{
		ListPosterWallView localListPosterWallView1 = this.otherWall;
		
		if (this.pageIndex % 2 == 0)
		{
			this.currentWall.setPicAlbumDatas(paramList);
		}
		else
		{
			this.otherWall.setPicAlbumDatas(paramList);
			localListPosterWallView1 = this.currentWall;
		}

		if ((this.pageIndex == 0) && (localListPosterWallView1.getDatasCount() == 0))
		{
			localListPosterWallView1.setPicAlbumDatas(paramList);
		}
	}
	
	/**
	 * Same wall choice as setPicPageData. Afterwards, if the focused slot holds no program item,
	 * event 6 is sent.
	 */
	private void setShowPageData(List paramList)
	{
		ListPosterWallView localListPosterWallView = this.otherWall;
		if (this.pageIndex % 2 == 0)
		{
			this.currentWall.setDatas(paramList);
		}
		else
		{
			this.otherWall.setDatas(paramList);
			localListPosterWallView = this.currentWall;
		}
		
		if ((this.pageIndex == 0) && (localListPosterWallView.getDatasCount() == 0))
		{
			localListPosterWallView.setDatas(paramList);
		}
		if (getSelectProgramItem() == null){
			notifyFocusChange();
		}
	}
	
	
	/**
	 * Returns to page 0 with both walls empty, unfocused and at index 0. A swap made by
	 * setShowPage or setPicPage for an odd start page is undone, so currentWall again names the
	 * wall inflated as list_current_posterWall. Visibility and animState are left as they are.
	 */
	public void reset()
	{
		this.pageIndex = 0;
		this.pageCount = 0;
		this.currentWall.setFocus(false);
		this.otherWall.setFocus(false);
		this.currentWall.setFocusIndex(0);
		this.otherWall.setFocusIndex(0);
		this.currentWall.clearAnimation();
		this.currentWall.clearDatas();
		this.otherWall.clearAnimation();
		this.otherWall.clearDatas();
		if (this.swapWalls)
		{
			ListPosterWallView localListPosterWallView = this.currentWall;
			this.currentWall = this.otherWall;
			this.otherWall = localListPosterWallView;
		}
		this.swapWalls = false;
	}
	
	/**
	 * Mirror of moveForward: on page 0 the callback gets the caller's keyCode and -1; otherwise an
	 * accepted switch slides backward, pageIndex drops by one and event 5 carries the new index.
	 */
	public void moveBackward(int keyCode)
	{
		int i = -1;
		
		if (this.pageIndex == 0)
		{
			i = -1;
		}
		else 
		{
			if (beginPageSwitch(false))
				return;
			setListFocus(false);
			animatePageSwitch(false);
			i = --this.pageIndex;
			keyCode = 5;
		}
		
		if (this.pageCallback != null)
			this.pageCallback.onPageEvent(keyCode, i);
	}
	
	/**
	 * The focus and selection layouts read these gaps back through getWidthGap and getHeightGap.
	 */
	public void updateWallIndex(int gapWidth, int gapHeight)
	{
		this.currentWall.setGap(gapWidth, gapHeight);
	    this.otherWall.setGap(gapWidth, gapHeight);
	}
	
	/**
	 * Stores the grid shape and layoutType, sizes selectImage and focusView in unscaled pixels per
	 * type, then initializes and positions both walls. Types outside the switch, such as 8 or 9,
	 * keep the sizes and drawable already set. Type 11 casts focusView to PosterFocusView, so the
	 * layout must supply that class, and it sets an image drawable on selectImage where the other
	 * types set a background.
	 */
	public void applyPosterType(int pageSize, int columns, int type, String fromPage)
	{
		ViewGroup.LayoutParams localLayoutParams1 = this.focusView.getLayoutParams();
		RelativeLayout.LayoutParams localMarginLayoutParams1 = (RelativeLayout.LayoutParams)localLayoutParams1;
		this.pageSize = pageSize;
		this.columns = columns;
		this.layoutType = type;
		switch (type)
		{
	    case 0:
	    case 2:
	    case 3:
	    case 12:
	    	this.selectImage.setBackgroundResource(R.drawable.universal_poster_shade_selectfocus);
	    	ViewGroup.LayoutParams localLayoutParams2 = this.selectImage.getLayoutParams();
	    	RelativeLayout.LayoutParams localMarginLayoutParams2 = (RelativeLayout.LayoutParams)localLayoutParams2;
	    	localMarginLayoutParams2.width = 220;
	    	localMarginLayoutParams2.height = 310;
	    	this.selectImage.setLayoutParams(localLayoutParams2);

	    	localLayoutParams1 = this.focusView.getLayoutParams();
	    	localMarginLayoutParams1 = (RelativeLayout.LayoutParams)localLayoutParams1;
	    	localMarginLayoutParams1.width = 168;
	    	localMarginLayoutParams1.height = 250;
	    	this.focusView.setLayoutParams(localLayoutParams1);
	    	break;
	    case 1:
	    case 6:
	    	this.selectImage.setBackgroundResource(R.drawable.shortvideo_selectfocus);
	    	ViewGroup.LayoutParams localLayoutParams3 = this.selectImage.getLayoutParams();
	    	RelativeLayout.LayoutParams localMarginLayoutParams3 = (RelativeLayout.LayoutParams)localLayoutParams3;
	    	localMarginLayoutParams3.width = 296;
	    	localMarginLayoutParams3.height = 207;
	    	this.selectImage.setLayoutParams(localLayoutParams3);
	    	
	    	localMarginLayoutParams1.width = 240;
	    	localMarginLayoutParams1.height = 148;
	    	this.focusView.setLayoutParams(localLayoutParams1);
	    	break;
	    case 4:
	    case 5:
	    	if (type==4)
	    		this.selectImage.setBackgroundResource(R.drawable.mvsubject_selectfocus);
	    	else
	    		this.selectImage.setBackgroundResource(R.drawable.theme_selectfocus);
	    	ViewGroup.LayoutParams localLayoutParams4 = this.selectImage.getLayoutParams();
	    	RelativeLayout.LayoutParams localMarginLayoutParams4 = (RelativeLayout.LayoutParams)localLayoutParams4;
	    	localMarginLayoutParams4.width = 434;
	    	localMarginLayoutParams4.height = 274;
	    	this.selectImage.setLayoutParams(localLayoutParams4);
	    	
	    	localMarginLayoutParams1.width = 380;
	        localMarginLayoutParams1.height = 215;
	        this.focusView.setLayoutParams(localLayoutParams1);
	        break;
	    case 7:
	    	this.selectImage.setBackgroundResource(R.drawable.universal_sportvariety_poster_shade_selectfocus);
	    	localLayoutParams2 = this.selectImage.getLayoutParams();
	    	localMarginLayoutParams2 = (RelativeLayout.LayoutParams)localLayoutParams2;
	    	localMarginLayoutParams2.width = 194;
	    	localMarginLayoutParams2.height = 274;
	    	this.selectImage.setLayoutParams(localLayoutParams2);
	    	
	    	localLayoutParams1 = this.focusView.getLayoutParams();
	    	localMarginLayoutParams1 = (RelativeLayout.LayoutParams)localLayoutParams1;
	    	localMarginLayoutParams1.width = 142;
	    	localMarginLayoutParams1.height = 216;
	    	this.focusView.setLayoutParams(localLayoutParams1);
	    	break;
	    case 10:
	    	this.selectImage.setBackgroundResource(R.drawable.universal_poster_shade_selectfocus);
	    	localLayoutParams2 = this.selectImage.getLayoutParams();
	    	localMarginLayoutParams2 = (RelativeLayout.LayoutParams)localLayoutParams2;
	    	localMarginLayoutParams2.width = 220;
	    	localMarginLayoutParams2.height = 310;
	    	this.selectImage.setLayoutParams(localLayoutParams2);
	    	
	    	localLayoutParams1 = this.focusView.getLayoutParams();
	    	localMarginLayoutParams1 = (RelativeLayout.LayoutParams)localLayoutParams1;
	    	localMarginLayoutParams1.width = 168;
	    	localMarginLayoutParams1.height = 250;
	    	this.focusView.setLayoutParams(localLayoutParams1);
	    	break;
	    case 11:
	    	localLayoutParams1 = this.focusView.getLayoutParams();
	    	localMarginLayoutParams1 = (RelativeLayout.LayoutParams)localLayoutParams1;
	    	localMarginLayoutParams1.width = 288;
	    	localMarginLayoutParams1.height = 216;
	    	((PosterFocusView)this.focusView).setStrokeWidth(2.0F);
	    	((PosterFocusView)this.focusView).setStrokeColor(-1);
	    	((PosterFocusView)this.focusView).setRoundRadius(5.0F, 5.0F);
	    	// This top margin is replaced by the next layoutFocusView or updateFocusMargins for
	    	// type 11.
	    	localMarginLayoutParams1.topMargin = 30;
	    	this.focusView.setLayoutParams(localLayoutParams1);
	    	this.selectImage.setImageDrawable(ToastManager.loadDrawable(getContext(), R.drawable.common_shadow_selected));
	    	
	    	localLayoutParams2 = this.selectImage.getLayoutParams();
	    	localMarginLayoutParams2 = (RelativeLayout.LayoutParams)localLayoutParams2;
	    	localMarginLayoutParams2.width = 382;
	    	localMarginLayoutParams2.height = 310;
	    	this.selectImage.setLayoutParams(localLayoutParams2);
	    	break;
		}
		
		this.currentWall.initLayout(pageSize, columns, type, fromPage);
	    this.otherWall.initLayout(pageSize, columns, type, fromPage);
		layoutWallMargins();
	}
	
	/**
	 * Sets the page position from the caller. For an odd page the fields are swapped first and
	 * swapWalls is set; parity then picks otherWall, which now names the wall visible since
	 * inflation, so the page lands on the shown wall. The focus index is set without moving frame
	 * or image.
	 */
	public void setShowPage(int index, int pageindex, int pagecount, List result)
	{
		this.pageIndex = pageindex;
		this.pageCount = pagecount;
		if (this.pageIndex % 2 != 0)
		{
			this.swapWalls = true;
			ListPosterWallView localListPosterWallView = this.currentWall;
			this.currentWall = this.otherWall;
			this.otherWall = localListPosterWallView;
		}
		setShowPageData(result);
		selectWallIndex(index);
	}
	
	/**
	 * Results for any page but the current one are dropped, e.g. a late answer for page 2 after
	 * the view moved to page 3.
	 */
	public void updateShowPage(int pageindex, int pagecount, List result)
	{
		if (pageindex == this.pageIndex)
		{
			this.pageCount = pagecount;
			setShowPageData(result);
		}
	}
	
	/**
	 * hideFocus keeps the frame hidden in setFocusViewVisible and replaces its slide in
	 * animateFocus.
	 */
	public void setSelectBackground(int selectType, boolean needHideFocus)
	{
		this.selectImage.setBackgroundResource(selectType);
		hideFocus = needHideFocus;
	}
	
	public void setCallbacks(FocusCallback pageCallback, ClickAction enterCallback)
	{
		this.pageCallback = pageCallback;
		this.enterCallback = enterCallback;
	}
	
	public void clearFocusAnimation()
	{
		this.focusView.clearAnimation();
	}
	
	/**
	 * Only the index changes; setFocus(true) or setWallFocusIndex move frame and image.
	 */
	public void selectWallIndex(int index)
	{
		ListPosterWallView localListPosterWallView = this.currentWall;
		if (this.pageIndex % 2 != 0)
		{
			localListPosterWallView = this.otherWall;
		}
		localListPosterWallView.setFocusIndex(index);
	}
	
	public void setPicPage(int index, int pageindex, int pagecount, List result)
	{
		this.pageIndex = pageindex;
		this.pageCount = pagecount;
		if (this.pageIndex % 2 != 0)
		{
			this.swapWalls = true;
			ListPosterWallView localListPosterWallView = this.currentWall;
			this.currentWall = this.otherWall;
			this.otherWall = localListPosterWallView;
		}
		setPicPageData(result);
		selectWallIndex(index);
	}
	
	/**
	 * No field swap here; instead both walls' visibility follows parity, so the wall for pageIndex
	 * is shown and the other hidden. Page 0 also fills an empty hidden wall.
	 */
	public void setHistoryPage(int pageindex, int pagecount, List result)
	{
		this.pageIndex = pageindex;
		this.pageCount = pagecount;
		ListPosterWallView localListPosterWallView = this.otherWall;
		
		if (this.pageIndex % 2 == 0)
		{
			this.currentWall.setHistoryDatas(result);
			this.currentWall.setVisibility(View.VISIBLE);
			this.otherWall.setVisibility(View.INVISIBLE);
		}
		else
		{
			this.otherWall.setHistoryDatas(result);
			this.otherWall.setVisibility(View.VISIBLE);
			this.currentWall.setVisibility(View.INVISIBLE);
			localListPosterWallView = this.currentWall;
		}
		
		if ((this.pageIndex == 0) && (localListPosterWallView.getDatasCount() == 0))
		{
			localListPosterWallView.setHistoryDatas(result);
		}
	}
	
	/**
	 * Drops focus without notifying: skipFocusAnim makes the next restoreFocus silent, and frame
	 * and image are hidden with their animations cleared.
	 */
	public void deactivate()
	{
		setListFocus(false);
	    this.focus = false;
	    this.skipFocusAnim = true;
	    setFocusViewVisible(false);
	    
	    if (this.pageIndex % 2 == 0)
	    {
	    	this.currentWall.setFocus(false);
	    }
	    else
	    {
	    	this.otherWall.setFocus(false);
	    }
	}
	
	/**
	 * Same visibility handling as setHistoryPage, with picture album items.
	 */
	public void setPicAlbumPage(int pageindex, int pagecount, List result)
	{
		this.pageIndex = pageindex;
		this.pageCount = pagecount;
		ListPosterWallView localListPosterWallView = this.otherWall;
		if (this.pageIndex % 2 == 0)
		{
			this.currentWall.setPicAlbumDatas(result);
			this.currentWall.setVisibility(View.VISIBLE);
			this.otherWall.setVisibility(View.INVISIBLE);
		}
		else
		{
			this.otherWall.setPicAlbumDatas(result);
			this.otherWall.setVisibility(View.VISIBLE);
			this.currentWall.setVisibility(View.INVISIBLE);
			localListPosterWallView = this.currentWall;
		}

		if ((this.pageIndex == 0) && (localListPosterWallView.getDatasCount() == 0))
		{
			localListPosterWallView.setPicAlbumDatas(result);
		}
	}
	
	/**
	 * Does nothing when the focused slot holds a history item. Otherwise searches down from the
	 * item count for the highest slot that is not an empty history slot, e.g. 6 items make index 5
	 * the first checked, then moves focus, frame and image there.
	 */
	public void focusLastItem()
	{
		int i = 0;
		ListPosterWallView localListPosterWallView = getCurPosterWallView();
		int j = localListPosterWallView.getFocusIndex();
		if (localListPosterWallView.hasHistory(j))
		{
			return;
		}

		this.focusReset = false;
		i = localListPosterWallView.getDatasCount();
		localListPosterWallView.setFocus(false);
		while (true)
		{
			i--;
			if (!localListPosterWallView.isEmptyHistory(i))
			{
				break;
			}
		}
		
		// The index goes below 0 only when the search passed slot 0; then the view switches back a
		// page with key code 5.
		if (i < 0)
		{
			moveBackward(5);
		}
		else
		{
			localListPosterWallView.setFocusIndex(i);
			updateFocusMargins();
			layoutSelectImage();
			localListPosterWallView.setFocus(true);
			setFocusViewVisible(true);
		}
	}

	/**
	 * Theme items are taken only for the current page; on page 0 an empty hidden wall gets them
	 * too.
	 */
	public void setThemePage(int pageindex, int pagecount, List result)
	{
		if (pageindex == this.pageIndex)
		{
			this.pageCount = pagecount;
			ListPosterWallView localListPosterWallView = this.otherWall;

			if (this.pageIndex % 2 == 0)
			{
				this.currentWall.setThemeDatas(result);
			}
			else
			{
				this.otherWall.setThemeDatas(result);
				localListPosterWallView = this.currentWall;
			}
			
			if ((this.pageIndex == 0) && (localListPosterWallView.getDatasCount() == 0))
			{
				localListPosterWallView.setThemeDatas(result);
			}
		}
	}
	
	/**
	 * A center-key down is consumed here and calls enterCallback only while lostFocus is true.
	 * Every other event, the center key's up included, goes to the visible wall, whose answer is
	 * returned.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent keyEvent)
	{
		boolean bool = true;
		
		if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN) && 
			(keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER))
		{
			if ((this.enterCallback != null) && (this.lostFocus))
			{
				this.enterCallback.onClick();
			}
		}
		else
		{
			ListPosterWallView localListPosterWallView = this.otherWall;
			
		    if (this.pageIndex % 2 == 0)
		    {
		    	localListPosterWallView = this.currentWall;
		    }

		    bool = localListPosterWallView.dispatchKeyEvent(keyEvent);
		}
		
		return bool;
	}
	/**
	 * Same as focusLastItem, but the search starts at slot 4 whatever the item count, so slot 4 is
	 * the highest it can pick.
	 */
	public void focusLastSlot() {
		int i = 0;
		ListPosterWallView localListPosterWallView = getCurPosterWallView();
		int j = localListPosterWallView.getFocusIndex();
		if (localListPosterWallView.hasHistory(j)) {
			return;
		}

		this.focusReset = false;
		localListPosterWallView.setFocus(false);
		int k = 5;
		while (true) {
			k--;
			if (!localListPosterWallView.isEmptyHistory(k)) {
				i = k;
				break;
			}
		}
		// i changes only when the search finds a slot, so i < 0 means that slot was negative.
		if (i < 0)
			moveBackward(5);
		else {
			localListPosterWallView.setFocusIndex(i);
			updateFocusMargins();
			layoutSelectImage();
			localListPosterWallView.setFocus(true);
			setFocusViewVisible(true);
		}
	}
	
	public void clearWallFocus()
	{
		if (this.pageIndex % 2 == 0)
			this.currentWall.deselectFocused();
		else
			this.otherWall.deselectFocused();
	}
	
	/**
	 * True once a page method set a positive page count; reset sets the count back to 0.
	 */
	public boolean getDataVaild()
	{
		return (this.pageCount > 0);
	}
	
	public boolean getFocus()
	{
		return this.focus;
	}
	
	public int getFocusIndex()
	{
		return getFocusWall().getFocusIndex();
	}
	
	public String getFocusRecommendTitle()
	{
		String title = "";
		if (this.pageIndex % 2 == 0)
			title = this.currentWall.getFocusRecommendTitle();
		else
			title = this.otherWall.getFocusRecommendTitle();
		return title;
	}

	public ListPosterWallView getFocusWall()
	{
		if (this.pageIndex % 2 == 0)
		    return this.currentWall;
		else
			return this.otherWall;
	}

	/**
	 * The wall not showing pageIndex, which slides in on the next switch.
	 */
	final ListPosterWallView getOtherWall()
	{
		return this.pageIndex % 2 == 0 ? this.otherWall : this.currentWall;
	}

	/** Binds the current page's posters to their items again, after the items changed. */
	public void refresh()
	{
		getFocusWall().refresh();
	}

	/** Moves the focus back onto the last item when the focused slot has no item any more. */
	public void resetFocus()
	{
		// getIsResetFocusSelect also updates focusReset, which focusLastItem then clears.
		if (getIsResetFocusSelect())
			focusLastItem();
	}
	
	public boolean getIsLostFocus()
	{
		return this.lostFocus;
	}
	
	public int getPageIndex()
	{
		return this.pageIndex;
	}
	
	/**
	 * This and the lookups below read the visible wall at its own focus index.
	 */
	public CollectItem getSelectHistoryItem()
	{
		CollectItem localCollectItem = null;
		if (this.pageIndex % 2 == 0)
			localCollectItem = this.currentWall.getHistoryData(this.currentWall.getFocusIndex());
		else
			localCollectItem = this.otherWall.getHistoryData(this.otherWall.getFocusIndex());
		return localCollectItem;
	}
	
	/**
	 * Absolute index: slot on the visible page plus pageIndex × columns × pageSize. Example:
	 * columns 5, pageSize 2, pageIndex 3, slot 4 give 4 + 30 = 34.
	 */
	public int getSelectIndex()
	{
		int i = 0;
		int j;
		if (this.pageIndex % 2 == 0)
			j = this.currentWall.getFocusIndex();
		else
			j = this.otherWall.getFocusIndex();
		i = j + this.pageIndex * this.columns * this.pageSize;
		return i;
	}
	
	public PicAlbumData getSelectPicAlbumItem()
	{
		PicAlbumData localPicAlbumData = null;
		if (this.pageIndex % 2 == 0)
			localPicAlbumData = this.currentWall.getPicAlbumData(this.currentWall.getFocusIndex());
		else
			localPicAlbumData = this.otherWall.getPicAlbumData(this.otherWall.getFocusIndex());
		return localPicAlbumData;
	}
	
	public ProgramItem getSelectProgramItem()
	{
		ProgramItem localProgramItem = null;
		if (this.pageIndex % 2 == 0)
			localProgramItem = this.currentWall.getRecommendData(this.currentWall.getFocusIndex());
		else
			localProgramItem = this.otherWall.getRecommendData(this.otherWall.getFocusIndex());
		return localProgramItem;
	}
	
	public int getSelectThemeIndex()
	{
		int i = 0;
	    if (this.pageIndex % 2 == 0)
	    	i = this.currentWall.getThemeSelectIndex();
	    else
	    	i = this.otherWall.getThemeSelectIndex();
	    return i;
	}
	
	public ItemInfo getSelectThemeItem()
	{
		ItemInfo localItemInfo = null;
		if (this.pageIndex % 2 == 0)
			localItemInfo = this.currentWall.getThemeData(this.currentWall.getFocusIndex());
		else
			localItemInfo = this.otherWall.getThemeData(this.otherWall.getFocusIndex());
		return localItemInfo;
	}
	
	public ArrayList getVoiceExecList()
	{
		ArrayList localArrayList = null;
		if (this.pageIndex % 2 == 0)
			localArrayList = this.currentWall.getTitleList();
		else
			localArrayList = this.otherWall.getTitleList();
		return localArrayList;
	}
	
	/**
	 * Both walls get the mode, so it holds for whichever wall shows the next page; setHistoryMode
	 * and setKeyTypeMode do the same.
	 */
	public void setCollectMode(int collectMode)
	{
		this.collectMode = collectMode;
		this.currentWall.setCollectMode(collectMode);
		this.otherWall.setCollectMode(collectMode);
	}
	
	/**
	 * A null or empty string is ignored and the walls keep their current text.
	 */
	public void setDeleteText(String deleteString)
	{
		if (!TextUtils.isEmpty(deleteString))
		{
			if ((this.currentWall != null) && (this.otherWall != null))
			{
				this.currentWall.setDeleteText(deleteString);
				this.otherWall.setDeleteText(deleteString);
			}
		}
	}
	
	/**
	 * Gaining focus shows frame and image, puts both on the focused cell (clearing
	 * focusLayoutPending) and sends event 6. Losing focus sets skipFocusAnim, hides them and
	 * unfocuses both walls, not only the visible one.
	 */
	public void setFocus(boolean isFocus)
	{
		setListFocus(isFocus);
		this.focus = isFocus;
		if (isFocus)
		{
			this.skipFocusAnim = false;
			setFocusViewVisible(true);
		    layoutSelectImage();
		    layoutFocusView(false);
		    if (this.pageCallback != null)
		    {
		    	this.pageCallback.onPageEvent(6, -1);
		    }
		}
		else
		{
			this.skipFocusAnim = true;
			setFocusViewVisible(false);
			this.currentWall.setFocus(false);
			this.otherWall.setFocus(false);
		}
	}
	
	/**
	 * Changes the index without moving frame or image.
	 */
	public void setFocusIndex(int focusIndex)
	{
		ListPosterWallView localListPosterWallView = getFocusWall();
		localListPosterWallView.setFocusIndex(focusIndex);
	}
	
	public void setHistoryMode(int historyMode)
	{
		this.historyMode = historyMode;
		this.currentWall.setHistoryMode(historyMode);
		this.otherWall.setHistoryMode(historyMode);
	}
	
	public void setKeyTypeMode(int keyMode)
	{
		this.currentWall.setKeyTypeMode(keyMode);
		this.otherWall.setKeyTypeMode(keyMode);
	}
	
	/**
	 * Only the visible wall's item count is changed.
	 */
	public void setLastPageDataCount(int size)
	{
		ListPosterWallView localListPosterWallView = getCurPosterWallView();
		localListPosterWallView.setDatasCount(size);
	}
	
	public void setListFocus(boolean isFocus)
	{
		if (this.pageIndex % 2 == 0)
		{
			this.currentWall.setFocus(isFocus);
		}
		else
		{
			this.otherWall.setFocus(isFocus);
		}
	}
	
	/**
	 * The caller's listener is stored here, while the walls get the internal specialKeyListener
	 * filter built with this view.
	 */
	public void setSpecialKeyEventCallback(SpecialKeyListener specialKeyListener)
	{
		this.specialKeyCallback = specialKeyListener;
		
		if(this.currentWall != null)
		{
			this.currentWall.setKeySpecialCallBack(this.specialKeyListener);
		}
		
		if(this.otherWall != null)
		{
			this.otherWall.setKeySpecialCallBack(this.specialKeyListener);
		}
	}
	
	/**
	 * animatePageSwitch also reads this to choose vertical or horizontal slides.
	 */
	public void setVerticalMoveMode(boolean verticalMove)
	{
		this.verticalMove = verticalMove;
		this.currentWall.setAnimDirection(verticalMove);
		this.otherWall.setAnimDirection(verticalMove);
	}
	
	/**
	 * Turning focus off and on makes setFocus(true) lay out frame and image on the new index and
	 * send event 6.
	 */
	public void setVoiceExec(int focusIndex)
	{
		setFocus(false);
		selectWallIndex(focusIndex);
		setFocus(true);
	}
	
	/**
	 * Focuses the nearest slot at or below focusIndex that is not an empty history slot. The
	 * continue only steps past empty slots; the break ends the loop after one placement or one
	 * page change.
	 */
	public void setWallFocusIndex(int focusIndex)
	{
		ListPosterWallView localListPosterWallView = getCurPosterWallView();
		int i = focusIndex;
		localListPosterWallView.setFocus(false);
		while(true)
		{
	        if (localListPosterWallView.isEmptyHistory(i))
	        {
	            i--;
	            continue;
	        }

	        // Below slot 0 the view switches back a page; if moveBackward really changed
	        // pageIndex, the search restarts at slot 0 on the wall now chosen by parity. On page 0
	        // or a blocked switch the wall stays unfocused.
	        if (i < 0)
	        {
	        	int prevPage = this.pageIndex;
	        	moveBackward(5);
	        	if (this.pageIndex != prevPage)
	            	setWallFocusIndex(0);
	        }
	        else
	        {
	            localListPosterWallView.setFocusIndex(i);
	            updateFocusMargins();
	            layoutSelectImage();
	            localListPosterWallView.setFocus(true);
	            
	            setFocusViewVisible(true);
	        }
	        
            break;
		}
	}
	

}
