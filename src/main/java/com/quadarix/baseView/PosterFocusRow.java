/*
 * Builds one horizontal row of home-page posters, taking its items from a group returned by
 * RequestHelper.getSpecialHome or, when that group is empty, from a fixed 15-item placeholder
 * list. refreshItems creates up to 15 poster views and gives each one absolute margins, which
 * onLayout then applies, with wide items stacked two to a column, and adds one focus frame view.
 * dispatchKeyEvent turns D-pad presses into index moves that respect those wide pairs, slides the
 * frame with animateFocusMove and tells the PageScrollListener when the selection leaves the
 * visible area. The center key runs handleSelect, which turns the selected item's link type into a
 * message, an asynchronous request or a toast. items, itemViews and currentIndex are read by index
 * across all of these methods, so refreshItems must run before any focus or key handling.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.eagleapp.screen.R;
import com.quadarix.app.PageNavigator;
import com.quadarix.baseCtrl.FocusDirection;
import com.quadarix.baseCtrl.HorizontalPosterView;
import com.quadarix.baseCtrl.MoviePosterView;
import com.quadarix.baseCtrl.TvShowPosterView;
import com.quadarix.baseCtrl.common.PosterFocusView;
import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ResourceRegistry;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.StateListener;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.ToastManager;
import com.quadarix.model.ContentItem;
import com.quadarix.model.DataCallbacks;
import com.quadarix.model.DelayTimer;
import com.quadarix.model.DelayedTask;
import com.quadarix.model.PageTarget;
import com.quadarix.model.PlayParams;
import com.quadarix.model.PositionGroup;

import java.util.ArrayList;

public class PosterFocusRow extends HomePanelView {
	/**
	 * Row-specific handler; handleSelect stores it in DataCallbacks.worldCupHandler while a world
	 * cup progress toast is shown.
	 */
	private Handler handler = new PosterRowHandler(this);
	final String className = getClass().getName();
	/**
	 * The ContentItem.layoutType value that marks a wide item; every pairing and frame-shape
	 * decision compares against it.
	 */
	private int wideItemType = 1;
	/**
	 * Frame size over a wide item; moveFocusTo and animateFocusMove multiply it by scale, while
	 * refreshItems uses it as is.
	 */
	private int wideWidth = 364;
	private int wideHeight = 206;
	/**
	 * Offsets from a normal poster's margins to the frame's margins, used the same way as the wide
	 * sizes above.
	 */
	private int wideLeftOffset = 36;
	private int wideTopOffset = 37;
	/**
	 * Added to every column advance in refreshItems and to the top margin of the lower item of a
	 * wide pair.
	 */
	private int itemGap = 8;
	/**
	 * Raw list of ContentItem; positions 0 to itemCount-1 line up with itemViews, and when data is
	 * present it is the group's own list object, not a copy.
	 */
	ArrayList items;
	RelativeLayout.LayoutParams focusParams;
	private PageScrollListener listener;
	/**
	 * Static, so all rows share it; handleSelect keeps the first progress text and replaces it
	 * only with the error text.
	 */
	static String worldCupMessage = "";
	/**
	 * Static and read only in handleSelect: values up to 100 feed the toast progress, and 1001
	 * runs refreshWorldCup and sends message 24.
	 */
	static int lastResultCode;
	boolean worldCupActive = false;
	/**
	 * Cleared and, optionally, re-armed with timerCallback by restartTimer.
	 */
	private DelayTimer autoDismissTimer = new DelayTimer();
	private DelayedTask timerCallback = new PosterRowTimeoutTask(this);
	/**
	 * Index of the item whose request is pending, set just before requestMvSubjectProgram or
	 * requestTopRankProgram and -1 until then.
	 */
	int jinxuanIndex = -1;
	int topRankIndex = -1;
	/**
	 * True while the placeholder list is shown; dispatchKeyEvent then ignores the center key, so
	 * placeholders can never be opened.
	 */
	private boolean emptyData = false;

	/** Which group of type 0 of the home data the row shows; 0 is the hot recommend. */
	private int groupIndex;

	/**
	 * Leaves groupIndex at 0. Field initializers, including the two callbacks declared below, run
	 * before this body, so refreshItems sees them set.
	 */
	public PosterFocusRow(Context context, PageScrollListener engine) {
		super(context);
		listener = engine;
		refreshItems(true);
	}

	/**
	 * Same as the other constructor, but reads the given group from RequestHelper.getSpecialHome.
	 */
	public PosterFocusRow(Context context, PageScrollListener engine, int groupIndex) {
		super(context);
		listener = engine;
		this.groupIndex = groupIndex;
		refreshItems(true);
	}

	private StateListener jinxuanCallback = new JinxuanResultListener(this);
	private StateListener topRankCallback = new TopRankResultListener(this);

	/**
	 * Skips the report when either label is null, so branches whose sid or linkValue is missing
	 * send no click statistic.
	 */
	private void reportClick(String contentType, String siteName, int index) {
		if (contentType == null || siteName == null) {
			return;
		}
		StatLogger.getInstance().reportHomeRecommend(contentType, siteName, index);
	}

	// Wide items are shown in stacked pairs; a wide item without a partner is removed.
	private void trimWideItems(ArrayList tempList) {
		// Works in place on the list. Example with layout types [1,0,1,1,1]: index 0 has no wide
		// partner and is removed, giving [0,1,1,1]; indices 1 and 2 pair up; the last 1 has no
		// partner and is removed, leaving [0,1,1]. Afterwards every run of wide items has even
		// length.
		int i = 0;

		while (i < tempList.size()) {
			if (((ContentItem) tempList.get(i)).layoutType == this.wideItemType) {
				if (i + 1 < tempList.size()
						&& ((ContentItem) tempList.get(i + 1)).layoutType == this.wideItemType) {
					i += 2;
				} else
					tempList.remove(i);
			} else {
				i++;
			}
		}
	}

	/**
	 * Always cancels the pending timeout first, so calls never stack; only a true argument posts
	 * timerCallback again after 15 seconds.
	 */
	private void restartTimer(boolean restart) {
		autoDismissTimer.reset();
		if (restart)
			autoDismissTimer.postAfterDelay(15000L, timerCallback);
	}

	/**
	 * Buckets the value by integer division by 20. For example 45 / 20 = 2 gives the _60 string
	 * and 99 gives _100, while 100 and anything above fall to the default and return an empty
	 * string. Because Java division truncates, -19 to 19 all land in case 0.
	 */
	final String getPercentText(int nPercent) {
		String text = "";
		switch (nPercent / 20) {
		case 0:
			text = PageNavigator.getStringRes(R.string.dlResource_worldcup_percent_20);
			break;
		case 1:
			text = PageNavigator.getStringRes(R.string.dlResource_worldcup_percent_40);
			break;
		case 2:
			text = PageNavigator.getStringRes(R.string.dlResource_worldcup_percent_60);
			break;
		case 3:
			text = PageNavigator.getStringRes(R.string.dlResource_worldcup_percent_80);
			break;
		case 4:
			text = PageNavigator.getStringRes(R.string.dlResource_worldcup_percent_100);
			break;
		default:
			break;
		}
		return text;
	}

	/**
	 * Builds three repeats of the pattern wide, wide, normal, normal, normal. Every wide item
	 * therefore has a partner, and the same two ContentItem objects are added several times.
	 */
	private void loadDummyData() {
		items = new ArrayList();
		ContentItem wideItem = new ContentItem();
		wideItem.layoutType = 1;
		wideItem.imageUrl = "";
		wideItem.contentType = "movie";
		ContentItem normalItem = new ContentItem();
		normalItem.layoutType = 0;
		normalItem.imageUrl = "";
		normalItem.contentType = "movie";
		items.add(wideItem);
		items.add(wideItem);
		items.add(normalItem);
		items.add(normalItem);
		items.add(normalItem);
		items.add(wideItem);
		items.add(wideItem);
		items.add(normalItem);
		items.add(normalItem);
		items.add(normalItem);
		items.add(wideItem);
		items.add(wideItem);
		items.add(normalItem);
		items.add(normalItem);
		items.add(normalItem);
	}

	/**
	 * Shows the app_nosupport_type text through ToastManager with display type 1.
	 */
	private void showUnsupported() {
		ToastManager.getInstance().show(
				getContext().getResources().getString(
						R.string.app_nosupport_type), "", null, 1);
	}

	/**
	 * Ends the world cup wait: clears the active flag, pushes the toast to 100 before dismissing
	 * it, and writes slot 2 of ResourceRegistry under the "worldcup" key.
	 */
	final void refreshWorldCup() {
		worldCupActive = false;

		ToastManager.getInstance().setProgress(100);

		ToastManager.getInstance().dismiss();

		ResourceRegistry.getInstance().setCategoryId(2, "worldcup");
		ResourceRegistry.getInstance().setDownloadStatus(2, "worldcup");
	}

	/**
	 * Called when focus enters the row. 17 and 66 are View.FOCUS_LEFT and View.FOCUS_RIGHT, so
	 * entering while moving left starts at the right end and entering while moving right starts at
	 * index 0. Any other direction keeps the current index.
	 */
	@Override
	protected void moveFocusTo(int direction) {
		if (this.currentIndex == -1)
			this.currentIndex = 0;

		int lastIndex = this.currentIndex;

		// If the row ends in a wide pair, focus goes to the upper item (size-2) unless it was
		// already on the lower one (size-1). For example, with 15 views focus lands on 13, or
		// stays on 14.
		if (direction == 17)
			if (((ContentItem) this.items.get(this.itemViews.size() - 1)).layoutType == this.wideItemType
					&& ((ContentItem) this.items.get(this.itemViews.size() - 2)).layoutType == this.wideItemType) {
				if (lastIndex != this.itemViews.size() - 1)
					this.currentIndex = (this.itemViews.size() - 2);
			} else
				this.currentIndex = (this.itemViews.size() - 1);

		// Mirrors the left case: focus goes to index 0 unless it was on 1, the lower item of a
		// leading wide pair.
		if (direction == 66) {
			if ((((ContentItem) this.items.get(0)).layoutType == this.wideItemType)
					&& (((ContentItem) this.items.get(1)).layoutType == this.wideItemType)) {
				if (lastIndex != 1)
					this.currentIndex = 0;
			} else
				this.currentIndex = 0;
		}

		this.focusView.setVisibility(View.VISIBLE);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.focusView
				.getLayoutParams();
		View itemView = (View) this.itemViews.get(this.currentIndex);

		// Places the frame from the item's margins plus scaled offsets. For example, at scale 1.5
		// a normal poster with leftMargin 46 gives 46 + (int)(36 × 1.5) = 100, and a width of
		// (int)(261 × 1.5) = 391.
		if (((ContentItem) this.items.get(this.currentIndex)).layoutType != this.wideItemType) {
			params.leftMargin = (((RelativeLayout.LayoutParams) itemView
					.getLayoutParams()).leftMargin + (int) (this.wideLeftOffset * this.scale));
			params.topMargin = (((RelativeLayout.LayoutParams) itemView
					.getLayoutParams()).topMargin + (int) (this.wideTopOffset * this.scale));
			params.width = (int) (261.0F * this.scale);
			params.height = (int) (388.0F * this.scale);
		} else {
			params.leftMargin = (((RelativeLayout.LayoutParams) itemView
					.getLayoutParams()).leftMargin + (int) (11.0F * this.scale));
			params.topMargin = (((RelativeLayout.LayoutParams) itemView
					.getLayoutParams()).topMargin + (int) (20.0F * this.scale));
			params.width = ((int) (this.wideWidth * this.scale));
			params.height = ((int) (this.wideHeight * this.scale));
		}
		this.focusView.setLayoutParams(params);
	}

	/**
	 * Moves the frame to the item at toIndex and plays a 50 ms slide from where it was. When the
	 * frame changes shape between wide and normal, the offset is zero, so it jumps instead of
	 * sliding.
	 */
	public void animateFocusMove(int fromIndex, int toIndex) {
		// This is the frame's own LayoutParams object, so the old margins must be read before they
		// are overwritten below.
		this.focusParams = ((RelativeLayout.LayoutParams) this.focusView.getLayoutParams());
		View itemView = (View) this.itemViews.get(toIndex);

		float toX = 0.0F;
		float toY = 0.0F;
		float xPos = 0.0F;
		float yPos = 0.0F;

		int focusWidth = 0;
		int focusHeight = 0;

		if (((ContentItem) this.items.get(toIndex)).layoutType != this.wideItemType) {
			// Uses the item's laid-out getLeft and getTop rather than its LayoutParams, so the
			// result depends on the last onLayout pass.
			xPos = itemView.getLeft() + (int) (this.wideLeftOffset * this.scale);
			yPos = itemView.getTop() + (int) (this.wideTopOffset * this.scale);
			focusWidth = 261;
			focusHeight = 388;

			if (((ContentItem) this.items.get(fromIndex)).layoutType == this.wideItemType) {
				toX = 0.0F;
				toY = 0.0F;
			} else {
				// Distance from the new position back to the old one. For example, old leftMargin
				// 100 and new xPos 352 give toX = -252.
				toX = this.focusParams.leftMargin - xPos;
				toY = this.focusParams.topMargin - yPos;
			}
		} else {
			xPos = itemView.getLeft() + (int) (11.0F * this.scale);
			yPos = itemView.getTop() + (int) (20.0F * this.scale);
			focusWidth = this.wideWidth;
			focusHeight = this.wideHeight;

			if (((ContentItem) this.items.get(fromIndex)).layoutType != this.wideItemType) {
				toX = 0.0F;
				toY = 0.0F;
			} else {
				toX = (this.focusParams.leftMargin - xPos);
				toY = (this.focusParams.topMargin - yPos);
			}
		}
		// Commits the new position, so the view sits at its final place and the animation only
		// offsets its drawing.
		this.focusParams.leftMargin = ((int) xPos);
		this.focusParams.topMargin = ((int) yPos);
		this.focusParams.width = ((int) (focusWidth * this.scale));
		this.focusParams.height = ((int) (focusHeight * this.scale));

		// Starts displaced by (toX, toY) and ends at zero offset, so the frame appears to travel
		// from its previous spot.
		TranslateAnimation anim = new TranslateAnimation(toX, 0.0F, toY, 0.0F);

		anim.setDuration(50L);
		anim.setInterpolator(new AccelerateDecelerateInterpolator());

		if (this.focusView != null) {
			this.focusView.setLayoutParams(this.focusParams);
			this.focusView.startAnimation(anim);
		}
	}

	/**
	 * Rebuilds all poster views and a new focus frame. A true argument resets the selection to 0,
	 * and false keeps currentIndex, clamped to the new item count.
	 */
	public void refreshItems(boolean paramBoolean) {
		PositionGroup hotRecommendGroup = RequestHelper.getInstance().getSpecialHome(groupIndex);

		// Only a non-empty group counts as data; otherwise the placeholder list is shown and
		// emptyData blocks selection.
		if ((hotRecommendGroup != null)
				&& (hotRecommendGroup.items != null)
				&& (hotRecommendGroup.items.size() > 0)) {
			this.items = hotRecommendGroup.items;
			trimWideItems(this.items);
			this.emptyData = false;
		} else {
			loadDummyData();
			this.emptyData = true;
		}

		int itemCount;
		// At most 15 items become views, so itemViews can be shorter than items.
		if (this.items.size() > 15)
			itemCount = 15;
		else {
			itemCount = this.items.size();
		}

		// Running x position of the next column. A normal poster advances it by 244 + itemGap, and
		// a wide pair advances it once, when its second item is placed.
		int curPositon = 90;
		boolean isWideLastItem = false;
		int wideItemIndex = -1;
		boolean hadWideItem = false;
		this.itemViews.clear();
		this.itemNames.clear();

		for (int i = 0; i < itemCount; i++) {
			ContentItem contentItem = (ContentItem) this.items.get(i);

			this.itemNames.add(contentItem.title);

			ViewGroup child = null;
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					244, 364);

			// Wide items get HorizontalPosterView, items with link type 1 and content type "movie"
			// get MoviePosterView, and all others get TvShowPosterView.
			if (contentItem.layoutType == this.wideItemType) {
				child = new HorizontalPosterView(getContext());
				((HorizontalPosterView) child).setData(contentItem);
			} else if ((contentItem.linkType == 1)
					&& (contentItem.contentType.equals("movie"))) {
				child = new MoviePosterView(getContext());
				((MoviePosterView) child).setData(contentItem);
			} else {
				child = new TvShowPosterView(getContext());
				((TvShowPosterView) child).setData(contentItem);
			}
			// Example with [wide, wide, normal] and itemGap 8: both wide items get leftMargin 90 -
			// 32 = 58, the first at top 25 and the second at 178 - 26 + 56 + 8 - 5 = 211; the
			// position then becomes 90 + 318 + 8 = 416. The normal item gets leftMargin 372, and
			// the position becomes 668.
			if (contentItem.layoutType == this.wideItemType) {
				layoutParams.height = 245;
				layoutParams.width = 381;
				layoutParams.topMargin = 25;
				layoutParams.leftMargin = (curPositon - 32);

				// The second item of a wide pair goes below the first one.
				if (isWideLastItem) {
					layoutParams.topMargin = (178 - 26 + 56 + this.itemGap - 5);
					curPositon = curPositon + 318 + this.itemGap;
					isWideLastItem = false;
				} else {
					isWideLastItem = true;
				}
			} else {
				if (wideItemIndex == -1) {
					wideItemIndex = i;
					hadWideItem = true;
				}
				layoutParams.width = 332;
				layoutParams.height = 464;
				layoutParams.topMargin = 8;
				// A normal poster's box is 332 × 464, wider than the 244 step, so neighbouring
				// boxes overlap.
				layoutParams.leftMargin = (curPositon - 44);
				curPositon = curPositon + 244 + this.itemGap;
			}
			if (child != null) {
				child.setLayoutParams(layoutParams);
				addView(child);
				this.itemViews.add(child);
			}
		}
		this.focusView = new PosterFocusView(getContext());
		RelativeLayout.LayoutParams rlayoutParams = new RelativeLayout.LayoutParams(
				261, 388);
		// On a refresh without reset, the frame is hidden if the row does not hold focus; it is
		// hidden again at the end in any case.
		if (paramBoolean) {
			this.currentIndex = 0;
		} else if (!this.hasFocus) {
			this.focusView.setVisibility(View.INVISIBLE);
		}

		// Keeps the index valid when a reload brings fewer items. For example, index 12 with 10
		// items becomes 9.
		if (this.currentIndex >= itemCount) {
			this.currentIndex = (itemCount - 1);
		}
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((View) this.itemViews
				.get(this.currentIndex)).getLayoutParams();
		// Initial frame placement uses unscaled offsets and sizes, unlike moveFocusTo.
		if (((ContentItem) this.items.get(this.currentIndex)).layoutType != this.wideItemType) {
			rlayoutParams.leftMargin = (params.leftMargin + this.wideLeftOffset);
			rlayoutParams.topMargin = (params.topMargin + this.wideTopOffset);
			rlayoutParams.width = 260;
			rlayoutParams.height = 388;
		} else {
			rlayoutParams.leftMargin = (params.leftMargin + 10 + 1);
			rlayoutParams.topMargin = (params.topMargin + 20);
			rlayoutParams.width = this.wideWidth;
			rlayoutParams.height = this.wideHeight;
		}
		// The frame stays hidden until moveFocusTo makes it visible.
		this.focusView.setVisibility(View.INVISIBLE);
		this.focusView.setLayoutParams(rlayoutParams);
		addView(this.focusView);
		this.visibilityHost.register(this);
	}

	/**
	 * Fires only when a move crosses the boundary between indices 4 and 5. For example, 4 to 5
	 * calls onPageChange(1), 6 to 3 calls onPageChange(0), and 5 to 7 calls nothing.
	 */
	public void onIndexCrossed(int fromIndex, int toIndex) {
		if ((fromIndex < 5) && (toIndex >= 5)) {
			this.listener.onPageChange(1);
		} else if ((fromIndex >= 5) && (toIndex < 5))
			this.listener.onPageChange(0);
	}

	/**
	 * Rebuilds only when real data is now present, keeping the current selection; if the group is
	 * still empty, the existing views stay.
	 */
	public void reloadIfNeeded(boolean paramBoolean) {
		PositionGroup hotRecommendGroup = RequestHelper.getInstance().getSpecialHome(groupIndex);
		if ((hotRecommendGroup != null)
				&& (hotRecommendGroup.items != null)
				&& (hotRecommendGroup.items.size() > 0)) {
			// refreshItems adds new views and a new frame without removing old ones, so the old
			// children must be cleared first.
			removeAllViewsInLayout();
			refreshItems(false);
			requestLayout();

			if (this.hasFocus)
				requestFocus(0, null);
		}
	}

	/**
	 * Returns true when a page message is sent or a progress toast is shown, and false for
	 * unsupported items and for asynchronous requests.
	 */
	@Override
	protected boolean handleSelect() {
		int typeId = 23;
		PlayParams tmpPlayParams = new PlayParams();
		tmpPlayParams.contentType = ((ContentItem) this.items.get(this.currentIndex)).contentType;
		// The access statistic is sent before the handler check, so it is recorded even when no
		// message can be sent.
		StatLogger.getInstance().reportHomeAccess(1, this.currentIndex);
		if (this.messageHandler == null) {
			return true;
		}
		// Each link type chooses the message code typeId, which starts at 23, and fills different
		// PlayParams fields, usually sid or keyword, from linkValue or sid.
		if (((ContentItem) this.items.get(this.currentIndex)).linkType == 4) {
			if (9 == ((ContentItem) this.items.get(this.currentIndex)).subType)
				typeId = 42;
			else
				typeId = 15;
			tmpPlayParams.sid = ((ContentItem) this.items
					.get(this.currentIndex)).linkValue;
			reportClick("subject", tmpPlayParams.sid, this.currentIndex);
		} else if (((ContentItem) this.items.get(this.currentIndex)).linkType == 10) {
			tmpPlayParams.keyword = ((ContentItem) this.items.get(this.currentIndex)).linkValue;
			typeId = 6;
			reportClick("star", tmpPlayParams.keyword, this.currentIndex);
		} else if (((ContentItem) this.items.get(this.currentIndex)).linkType == 1) {
			if (ToastManager.isPlayableType(tmpPlayParams.contentType))
				typeId = 4;
			else {
				typeId = 8;
			}
			tmpPlayParams.sid = ((ContentItem) this.items.get(this.currentIndex)).sid;
			reportClick(
					((ContentItem) this.items.get(this.currentIndex)).contentType,
					tmpPlayParams.sid, this.currentIndex);
		} else if (((ContentItem) this.items.get(this.currentIndex)).linkType == 12) {
			typeId = 18;
			tmpPlayParams.sid = ((ContentItem) this.items.get(this.currentIndex)).activityUrl;
			reportClick("activity", tmpPlayParams.sid, this.currentIndex);
		} else if (((ContentItem) this.items.get(this.currentIndex)).linkType == 8) {
			typeId = 20;
			tmpPlayParams.sid = ((ContentItem) this.items
					.get(this.currentIndex)).linkValue;
			reportClick("danmupage", tmpPlayParams.sid, this.currentIndex);
		} else if (((ContentItem) this.items.get(this.currentIndex)).linkType == 7) {
			typeId = 16;
			tmpPlayParams.sid = ((ContentItem) this.items
					.get(this.currentIndex)).sid;
			tmpPlayParams.contentType = "live";
			tmpPlayParams.backgroundRes = R.drawable.wall;
			reportClick("live", tmpPlayParams.sid, this.currentIndex);
		}

		else if (((ContentItem) this.items.get(this.currentIndex)).linkType == 18) {

			typeId = 41;
			tmpPlayParams.sid = ((ContentItem) this.items
					.get(this.currentIndex)).linkValue;
			tmpPlayParams.appId = tmpPlayParams.sid;
			StatLogger.getInstance().reportDetail(3, tmpPlayParams.sid, "", "");
			reportClick("app", tmpPlayParams.sid, this.currentIndex);
		} else if ((((ContentItem) this.items.get(this.currentIndex)).linkType == 23)
				|| (((ContentItem) this.items.get(this.currentIndex)).linkType == 24)) {
			tmpPlayParams.sid = ((ContentItem) this.items.get(this.currentIndex)).sid;

			// Link type 24 is rewritten to content type "live" and link type 7 before dispatch;
			// type 23 keeps the item's own values.
			if (((ContentItem) this.items.get(this.currentIndex)).linkType == 23) {
				tmpPlayParams.contentType = ((ContentItem) this.items
						.get(this.currentIndex)).contentType;
				tmpPlayParams.linkType = ((ContentItem) this.items
						.get(this.currentIndex)).linkType;
				reportClick("danmuvod", tmpPlayParams.sid, this.currentIndex);
			} else {
				tmpPlayParams.contentType = "live";
				tmpPlayParams.linkType = 7;
				reportClick("danmulive", tmpPlayParams.sid, this.currentIndex);
			}
			tmpPlayParams.title = ((ContentItem) this.items.get(this.currentIndex)).title;
			tmpPlayParams.danmuFlag = 1;
			typeId = 21;
		} else if (((ContentItem) this.items.get(this.currentIndex)).linkType == 11) {
			// Starts a request for 10 entries, page 1; jinxuanCallback handles the result, so no
			// message is sent here.
			this.jinxuanIndex = this.currentIndex;

			RequestHelper.getInstance().requestMvSubjectProgram(
					((ContentItem) this.items.get(this.currentIndex)).linkValue, 10, 1,
					this.jinxuanCallback);
			reportClick("mvjinxuan",
					((ContentItem) this.items.get(this.currentIndex)).linkValue,
					this.currentIndex);

			return false;
		} else if (((ContentItem) this.items.get(this.currentIndex)).linkType == 19) {
			this.topRankIndex = this.currentIndex;
			// linkValue must split on "&" into exactly three parts, passed in the order 1, 2, 0.
			// For example, "a&b&c" requests ("b", "c", "a", 10, 1). Any other part count sends
			// nothing but still returns false.
			String resultId = ((ContentItem) this.items.get(this.currentIndex)).linkValue;
			String[] items = resultId.split("&");
			if (items.length == 3) {
				RequestHelper.getInstance().requestTopRankProgram(items[1], items[2], items[0], 10, 1, topRankCallback);
				reportClick("mvtoprank", items[0],this.currentIndex);
			}
			return false;
		} else if (((ContentItem) this.items.get(this.currentIndex)).linkType == 17) {
			// linkValue names a target page; a null or empty value ends with typeId 0.
			if (((ContentItem) this.items.get(this.currentIndex)).linkValue != null) {
				String typeName = ((ContentItem) this.items
						.get(this.currentIndex)).linkValue;
				if (typeName.length() > 0) {
					if (typeName.equals("sport_shijiebei")) {
						String MessageText = "";
						int dlResourceResult = 0;

						// Status 0 or 1 shows the progress text, 3 shows the error text, and any
						// other value opens the page with typeId 24.
						dlResourceResult = ResourceRegistry.getInstance().getCategoryId("worldcup");

						if ((dlResourceResult == 0) || (dlResourceResult == 1)) {
							this.worldCupActive = true;
							MessageText = PageNavigator
									.getStringRes(R.string.dlResource_worldcup_percent_20);

							// Only an empty shared message takes the progress text, so an earlier
							// error text stays until replaced.
							if (worldCupMessage.equals("")) {
								worldCupMessage = MessageText;
							}
							typeId = 0;
						} else if (dlResourceResult == 3) {
							this.worldCupActive = true;
							MessageText = PageNavigator
									.getStringRes(R.string.dlResource_sports_error);
							worldCupMessage = MessageText;
							typeId = 0;
						} else {
							this.worldCupActive = false;
							typeId = 24;

							reportClick("thirdclasspage", "sportswc",
									this.currentIndex);
						}

						// Resource not ready yet: show progress instead of opening the page.
						if (MessageText.length() > 0) {
							// While a message is pending, the row shows a toast and returns true
							// without sending the page message, unless lastResultCode is already
							// 1001.
							DataCallbacks.worldCupHandler = handler;
							ToastManager.getInstance().show(worldCupMessage, "", null, 19);

							if (lastResultCode <= 100)
								ToastManager.getInstance().setProgress(lastResultCode);

							if (lastResultCode == 1001) {
								refreshWorldCup();

								this.messageHandler
										.sendMessage(this.messageHandler
												.obtainMessage(24,
														tmpPlayParams));
							}
							return true;
						}
					} else if (typeName.equals("danmuzhuanqu")) {
						typeId = 20;
						reportClick("danmupage", typeName, this.currentIndex);
					} else if (typeName.equals("kids_home")) {
						typeId = 30;
						reportClick("category", "kids", this.currentIndex);
					} else if (typeName.equals("sport_homepage")) {
						// Keeps the initial typeId of 23.
						reportClick("category", "sports", this.currentIndex);
					} else if (typeName.equals("otherwatch_map")) {
						typeId = 38;
						reportClick("otherwatchmap", "otherwatchmap",
								this.currentIndex);
					} else {
						// Any other name is accepted only if it contains "page=list"; it is then
						// parsed by ActivityHelper.parseUri into a page id and parameters.
						if (!typeName.contains("page=list")) {
							showUnsupported();

							return false;
						}

						ActivityHelper.getInstance();
						PageTarget args = ActivityHelper.parseUri(typeName);

						typeId = args.pageId;
						tmpPlayParams.code = args.params.keyword;
						tmpPlayParams.contentType = args.params.contentType;
						tmpPlayParams.type = args.params.contentType;
						tmpPlayParams.pageFlag = 1;
						// For kids lists a keyword such as "x-y" is split into code "x" and
						// subCode "y"; a keyword without exactly one dash keeps the whole keyword
						// as code.
						if ((args.params.keyword.length() > 0)
								&& (tmpPlayParams.contentType.equals("kids"))) {
							typeId = 35;
							String[] contentTypeArray = args.params.keyword.split("-");
							if (contentTypeArray.length == 2) {
								tmpPlayParams.code = contentTypeArray[0];
								tmpPlayParams.subCode = contentTypeArray[1];
							}
							tmpPlayParams.channelId = tmpPlayParams.contentType;
							tmpPlayParams.siteCode = tmpPlayParams.code;
						}

						reportClick("thirdclasspage", tmpPlayParams.code,
								this.currentIndex);
					}
				} else {
					typeId = 0;
				}
			} else {
				typeId = 0;
			}
		} else if (((ContentItem) this.items.get(this.currentIndex)).linkType == 25) {
			typeId = 40;
			tmpPlayParams.sid = ((ContentItem) this.items
					.get(this.currentIndex)).linkValue;
			reportClick("tag", tmpPlayParams.sid, this.currentIndex);
		} else {
			// Unknown link types only show the toast.
			showUnsupported();
			return false;
		}

		// Tags the request with its origin, for example index 3 and itemCode "abc" give
		// "hotrecommend-3-abc"; the message uses typeId as what and the params as obj.
		tmpPlayParams.path = ("hotrecommend-" + this.currentIndex
				+ '-' + ((ContentItem) this.items
				.get(this.currentIndex)).itemCode);
		this.messageHandler.sendMessage(this.messageHandler.obtainMessage(
				typeId, tmpPlayParams));

		return true;
	}

	// Wide runs are paired from their start, so an odd count of wide items before marks a lower item.
	private boolean isLowerOfWidePair(int index) {
		// Example with types [0,1,1,1,1]: index 3 has two wide items before it, an even count, so
		// it is an upper item; index 4 has three, so it is lower. This holds because trimWideItems
		// leaves only even runs.
		int count = 0;
		for (int i = index - 1; i >= 0
				&& ((ContentItem) this.items.get(i)).layoutType == this.wideItemType; i--)
			count++;
		return count % 2 == 1;
	}

	/**
	 * Returns true only when a move or selection happened, so the parent can move focus elsewhere
	 * on unhandled keys.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent paramKeyEvent) {
		int lastIndex = this.currentIndex;
		boolean bool = false;

		if (isIntercepted())
			return true;
		// Cancels any pending hideRunnable before handling the key.
		removeCallbacks(this.hideRunnable);
		// Key codes 22, 21, 19, 20 and 23 are the D-pad right, left, up, down and center keys, and
		// only ACTION_DOWN is handled, so key releases fall through and return false.
		if ((paramKeyEvent.getKeyCode() == 22)
				&& (paramKeyEvent.getAction() == KeyEvent.ACTION_DOWN))
			if ((this.currentIndex + 1 < this.itemViews.size())) {
				// From a wide item followed by another wide item, moving right skips two, which
				// keeps an upper item on the upper row and a lower item on the lower row. For
				// example, in [w,w,w,w] index 1 goes to 3. At the row end the key is not handled.
				if ((((ContentItem) this.items.get(this.currentIndex)).layoutType == this.wideItemType)
						&& (((ContentItem) this.items.get(this.currentIndex + 1)).layoutType == this.wideItemType)) {
					if (this.currentIndex + 2 < this.itemViews.size())
						this.currentIndex += 2;
					else {
						return false;
					}
				}

				else if ((this.currentIndex + 2 < this.itemViews.size())
						&& (((ContentItem) this.items
						.get(this.currentIndex + 1)).layoutType == this.wideItemType)
						&& (((ContentItem) this.items
								.get(this.currentIndex + 2)).layoutType == this.wideItemType)) {
					// Entering a wide pair from a normal poster goes to the lower item only if it
					// was left toward the left, marked LEFT by a left move; otherwise it goes to
					// the upper item.
					if (((HorizontalPosterView) this.itemViews
							.get(this.currentIndex + 2)).getSelectPath() == com.quadarix.baseCtrl.FocusDirection.LEFT)
						this.currentIndex += 2;
					else {
						this.currentIndex += 1;
					}

				} else {
					this.currentIndex += 1;
				}

				// After leaving a wide item, its neighbours' paths are cleared and it is marked
				// RIGHT, so a later left move can return to it.
				if (this.itemViews.get(lastIndex) instanceof HorizontalPosterView) {
					if (lastIndex - 1 > -1) {
						if (this.itemViews.get(lastIndex - 1) instanceof HorizontalPosterView) {
							((HorizontalPosterView) this.itemViews
									.get(lastIndex - 1))
									.setSelectPath(com.quadarix.baseCtrl.FocusDirection.NONE);
						}
					}

					if (lastIndex + 1 < this.itemViews.size()) {
						if (this.itemViews.get(lastIndex + 1) instanceof HorizontalPosterView) {
							((HorizontalPosterView) this.itemViews
									.get(lastIndex + 1))
									.setSelectPath(com.quadarix.baseCtrl.FocusDirection.NONE);
						}
					}
					((HorizontalPosterView) this.itemViews.get(lastIndex))
							.setSelectPath(com.quadarix.baseCtrl.FocusDirection.RIGHT);
				}

				setItemFocus(false, (View) this.itemViews.get(lastIndex));
				setItemFocus(true, (View) this.itemViews.get(this.currentIndex));
				animateFocusMove(lastIndex, this.currentIndex);

				View currentView = (View) this.itemViews.get(this.currentIndex);
				int[] arrayOfInt = new int[2];
				currentView.getLocationOnScreen(arrayOfInt);
				int xCoordinate = arrayOfInt[0];

				// The right edge is the screen x plus the layout width. For example, at scale 1.0,
				// x 1100 plus width 332 gives 1432, which is above 1280 and scrolls to page 1.
				int widthAndLeft = ((RelativeLayout.LayoutParams) ((View) this.itemViews
						.get(this.currentIndex)).getLayoutParams()).width
						+ xCoordinate;

				if (widthAndLeft > (int) (1280.0F * this.scale)) {
					this.listener.onPageChange(1);
				}
				bool = true;
			}

		if ((paramKeyEvent.getKeyCode() == 21)
				&& (paramKeyEvent.getAction() == KeyEvent.ACTION_DOWN))
			if (this.currentIndex - 1 > -1) {
				// Mirrors the right move: a wide item preceded by a wide item steps back two to
				// stay on its row, and at index 0 or 1 the key is not handled.
				if ((((ContentItem) this.items.get(this.currentIndex)).layoutType == this.wideItemType)
						&& (((ContentItem) this.items.get(this.currentIndex - 1)).layoutType == this.wideItemType)) {
					if (this.currentIndex - 2 > -1)
						this.currentIndex -= 2;
					else {
						return false;
					}
				}

				else if ((((ContentItem) this.items
						.get(this.currentIndex - 1)).layoutType == this.wideItemType)
						&& (((ContentItem) this.items
								.get(this.currentIndex - 2)).layoutType == this.wideItemType)) {
					// Entering a wide pair from the right picks the lower item (currentIndex - 1)
					// only if it is marked RIGHT; otherwise it picks the upper item.
					if (((HorizontalPosterView) this.itemViews
							.get(this.currentIndex - 1)).getSelectPath() == com.quadarix.baseCtrl.FocusDirection.RIGHT)
						this.currentIndex -= 1;
					else {
						this.currentIndex -= 2;
					}

				} else {
					this.currentIndex -= 1;
				}

				if (this.itemViews.get(lastIndex) instanceof HorizontalPosterView) {
					if (lastIndex - 1 > -1) {
						if (this.itemViews.get(lastIndex - 1) instanceof HorizontalPosterView) {
							((HorizontalPosterView) this.itemViews
									.get(lastIndex - 1))
									.setSelectPath(com.quadarix.baseCtrl.FocusDirection.NONE);
						}
					}

					if (lastIndex + 1 < this.itemViews.size()) {
						if (this.itemViews.get(lastIndex + 1) instanceof HorizontalPosterView) {
							((HorizontalPosterView) this.itemViews
									.get(lastIndex + 1))
									.setSelectPath(com.quadarix.baseCtrl.FocusDirection.NONE);
						}
					}
					((HorizontalPosterView) this.itemViews.get(lastIndex))
							.setSelectPath(com.quadarix.baseCtrl.FocusDirection.LEFT);
				}

				setItemFocus(false, (View) this.itemViews.get(lastIndex));
				setItemFocus(true, (View) this.itemViews.get(this.currentIndex));
				animateFocusMove(lastIndex, this.currentIndex);

				View currentView = (View) this.itemViews.get(this.currentIndex);
				int[] arrayOfInt = new int[2];
				currentView.getLocationOnScreen(arrayOfInt);
				int xCoordinate = arrayOfInt[0];

				// Scrolls back to page 0 once the newly focused item starts left of the screen.
				if (xCoordinate < 0)
					this.listener.onPageChange(0);
				bool = true;
			}

		// Up moves only from the lower item of a wide pair to its upper item; every other case
		// leaves the key unhandled.
		if ((paramKeyEvent.getKeyCode() == 19)
				&& (paramKeyEvent.getAction() == KeyEvent.ACTION_DOWN))
			if ((this.currentIndex - 1 > -1)
					&& (((ContentItem) this.items.get(this.currentIndex)).layoutType == this.wideItemType)
					&& (((ContentItem) this.items.get(this.currentIndex - 1)).layoutType == this.wideItemType)
					&& isLowerOfWidePair(this.currentIndex)) {
				setItemFocus(false, (View) this.itemViews.get(lastIndex));
				this.currentIndex -= 1;
				setItemFocus(true, (View) this.itemViews.get(this.currentIndex));
				animateFocusMove(lastIndex, this.currentIndex);
				bool = true;
			}

		// Down moves only from an upper wide item to its partner below. Its else also resets the
		// result to false for any other key, so the center-key branch hangs off the key-code
		// check.
		if ((paramKeyEvent.getKeyCode() == 20)
				&& (paramKeyEvent.getAction() == KeyEvent.ACTION_DOWN))
			if ((this.currentIndex + 1 < this.itemViews.size())
					&& (((ContentItem) this.items.get(this.currentIndex)).layoutType == this.wideItemType)
					&& (((ContentItem) this.items.get(this.currentIndex + 1)).layoutType == this.wideItemType)
					&& !isLowerOfWidePair(this.currentIndex)) {
				setItemFocus(false, (View) this.itemViews.get(lastIndex));
				this.currentIndex += 1;
				setItemFocus(true, (View) this.itemViews.get(this.currentIndex));
				animateFocusMove(lastIndex, this.currentIndex);
				bool = true;
			} else
				bool = false;
		else if ((paramKeyEvent.getKeyCode() == 23)
				&& (paramKeyEvent.getAction() == KeyEvent.ACTION_DOWN) && (!this.emptyData)) {
			// Selection needs real data and an index inside items; the result is whatever
			// handleSelect returns.
			if (this.items.size() > this.currentIndex) {
				bool = handleSelect();
			}
		}
		return bool;
	}

	/**
	 * Returns a fixed width converted by ScreenScaler.scaleSize, not one derived from the
	 * children.
	 */
	@Override
	public int getVisualWidth() {
		return ScreenScaler.scaleSize(3332);
	}

	/**
	 * Places every visible child at its leftMargin and topMargin with its measured size, ignoring
	 * RelativeLayout rules and the given bounds, so the margins set in refreshItems and by focus
	 * moves act as absolute coordinates.
	 */
	@Override
	protected void onLayout(boolean paramBoolean, int left, int top, int right,
			int bottom) {
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) child.getLayoutParams();
				int curLeft = params.leftMargin;
				int curTop = params.topMargin;
				child.layout(curLeft, curTop, 
							curLeft + child.getMeasuredWidth(),
							curTop + child.getMeasuredHeight());
			}
		}
	}
}
