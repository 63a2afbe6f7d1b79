/*
 * Abstract detail-page panel that moves a focus image over a column of rows: fixed button rows
 * first, then a director/actor list. setData stores the item, asks RequestHelper for its collect
 * state, rebuilds detailList and totalCount in refreshData, then calls the subclass's showPage(0)
 * and updateFocusItem(1). Key input comes in through handleKeyEvent, which moves focus with
 * moveFocus or acts on rows 0 to 2. moveFocus shares prevOffset, scrollOffset, hiddenCount and
 * actorDetailView.remainingCount to scroll leftButtonLayout in pages of up to eight rows.
 * focusLayout must be assigned by the subclass before findViews runs, because every other view is
 * looked up inside it.
 */
package com.quadarix.baseView.detailsPage;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.app.PageNavigator;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.ToastManager;
import com.quadarix.helper.request.HelperRegistry;
import com.quadarix.model.CollectItem;
import com.quadarix.model.DetailInfo;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.List;

public abstract class DetailBaseLayout extends RelativeLayout {

	/**
	 * Scroll offset at the end of the previous moveFocus; the top of the eight-row window that
	 * moveFocus tests the target row against.
	 */
	public int prevOffset;
	/**
	 * Pixels by which leftButtonLayout is translated upward; changes only in whole multiples of
	 * itemHeight.
	 */
	public int scrollOffset;
	/**
	 * Adds -scrollOffset each time moveFocus animates leftButtonLayout; restoreTranslate
	 * overwrites it.
	 */
	public int totalTranslate;

	protected DetailInfo movieInfo;
	protected String category;
	protected String subCategory;
	protected DetailViewCallback listener;
	protected boolean collected = false;
	/**
	 * Row that holds focus now; focusIndex is the target row computed by handleKeyEvent before
	 * moveFocus runs.
	 */
	public int focusPosition = 0;
	public int focusIndex = 0;

	/**
	 * Directors followed by actors; these rows come after the getExpandIndex() button rows.
	 */
	protected List detailList = new ArrayList();

	/**
	 * Focus row offset set by moveFocus, without the defaultLeftFocus shift that the focus image
	 * also applies.
	 */
	public int itemY;
	protected int itemHeight = ScreenScaler.scale(72);
	protected int focusOffset = 50;
	protected int lastFocus = -1;
	int selectedIndex = -1;
	protected boolean isSingle = true;
	/**
	 * Number of focusable rows, which bounds DPAD_DOWN; it is 4 until refreshData recomputes it
	 * from a non-null movieInfo.
	 */
	protected int totalCount = 4;
	/**
	 * Row on which the focus image rests in the layout; setDefaultLeftFocus moves its margin by
	 * (value - 1) rows, and moveFocus subtracts the same amount.
	 */
	public int defaultLeftFocus = 1;

	protected ArrayList extraList = new ArrayList();

	protected Handler handler = new FocusHandler(this);

	/**
	 * initLayout runs inside this constructor, so a subclass's own field initializers have not run
	 * yet when it executes.
	 */
	public DetailBaseLayout(Context context) {
		super(context);
		initLayout();
	}

	/**
	 * 初始化详情页面
	 */
	public abstract void initLayout();

	/**
	 * 刷新数据
	 */
	public void refreshData() {
		// findViews must run first, because updateDirectorTitle and the visibility change below
		// both use actorDetailView.
		findViews();
		updateDirectorTitle();
		updateButtons(collected, isSingle, false);
		if (movieInfo != null) {
			detailList.clear();
			detailList.addAll(movieInfo.directors);
			ArrayList  list = movieInfo.actors;
			detailList.addAll(list);
		}

		// Worked example: getExpandIndex() of 4 with 2 directors and 5 actors gives totalCount 11,
		// so DPAD_DOWN can reach row 10.
		if (movieInfo != null) {
			if (detailList.size() > 0) {
				totalCount = getExpandIndex() + detailList.size();
			} else {
				totalCount = getExpandIndex() + detailList.size();
			}

			// With no directors or actors, the whole actor block is removed from layout with GONE.
			if (detailList.isEmpty()) {
				actorDetailView.setVisibility(View.GONE);
			} else {
				actorDetailView.setVisibility(View.VISIBLE);
			}
		}

	}
	
	/**
	 * 返回列表数据
	 */
	public abstract ArrayList getDataList();

	/**
	 * 更新演员/导演 标题
	 */
	public void updateDirectorTitle() {

		// Only comic, zongyi and jilu content change the title; every other type keeps whatever
		// title the actor view already shows.
		if (movieInfo != null)
			if (movieInfo.contentType.equals("comic")) {
				actorDetailView.setActorTitle(PageNavigator
						.getStringRes(R.string.detail_director_comic));
			} else if (movieInfo.contentType.equals("zongyi")
					|| movieInfo.contentType.equals("jilu")) {
				actorDetailView.setActorTitle(PageNavigator
						.getStringRes(R.string.detail_director_compere));
			}
	}

	/**
	 * 初始化子元素
	 */
	protected abstract void initViews();

	/**
	 * 查找子元素
	 */
	protected void findViews() {
		// Every lookup is scoped to focusLayout, so ids are resolved within that subtree only.
		leftFocusImage = (ImageView) focusLayout.findViewById(R.id.iv_left_foucs);
		collectLayout = (LinearLayout) focusLayout.findViewById(R.id.layout_movie_collect);
		playLayout = (LinearLayout) focusLayout.findViewById(R.id.layout_play_movie);
		playIndexLayout = (RelativeLayout) focusLayout.findViewById(R.id.layout_play_movie_index);
		resembleLayout = (RelativeLayout) focusLayout.findViewById(R.id.layout_resemble_movie);
		actorDetailView = (ActorDetailView) focusLayout.findViewById(R.id.layout_director_actor);
		moveLeftImage = (ImageView) focusLayout.findViewById(R.id.iv_move_left);
		moveLeftMsg = (TextView) focusLayout.findViewById(R.id.tv_move_left_msg);
		leftButtonLayout = (RelativeLayout) focusLayout.findViewById(R.id.layout_left_button);
		topMoreImage = (ImageView) focusLayout.findViewById(R.id.iv_top_more);
	}

	/**
	 * Number of rows before the director/actor entries; used to size totalCount, to reset the
	 * scroll and to hide topMoreImage.
	 */
	protected abstract int getExpandIndex();

	/**
	 * 更新按钮收藏状态
	 * 
	 * @param collected 是否收藏
	 * @param isSingle 是否是电影
	 * @param isAnimation 是否有动画
	 */
	protected abstract void updateButtons(boolean collected,
			boolean isSingle, boolean isAnimation);

	/**
	 * Flips reservation by sid: a reserved sid is removed, otherwise a new entry built from
	 * movieInfo, not from the argument, is added.
	 */
	public void toggleCollect(DetailInfo item) {
		if (HelperRegistry.getReserveMovieHelper().isReserved(item.sid)) {
			HelperRegistry.getReserveMovieHelper()
					.removeReserve(item.sid);
		} else {
			CollectItem temp = buildPlayInfo(movieInfo);
			if (temp != null) {
				HelperRegistry.getReserveMovieHelper().addReserve(temp);
			}
		}
	}

	protected void saveCollectState(boolean collected, CollectItem item) {
		RequestHelper.getInstance().setCollectItem(collected, item);
	}

	/**
	 * Copies display and id fields from the detail, stamps the current time, and sets the
	 * remaining fields to null, zero or false, with index 0.
	 */
	public CollectItem buildPlayInfo(DetailInfo item) {
		CollectItem playInfo = new CollectItem();
		playInfo.title = item.title;
		playInfo.imgUrl = item.imageUrl;
		playInfo.index = 0;
		playInfo.sourceId = item.sourceId;
		playInfo.subtitle = null;
		playInfo.region = null;
		playInfo.sid = item.sid;
		playInfo.remark = null;
		playInfo.score = item.score;
		playInfo.area = item.district;
		playInfo.type = item.type;
		playInfo.timestamp = ToastManager.currentTime();
		playInfo.seasonId = item.seasonId;
		playInfo.isLocked = false;
		playInfo.isFinished = false;
		playInfo.summary = item.intro;
		playInfo.director = item.director;
		playInfo.url = item.url;
		playInfo.extraData = null;
		playInfo.isUpdated = false;
		playInfo.payload = null;
		playInfo.createTime = 0L;
		playInfo.isDeleted = false;
		return playInfo;
	}

	/**
	 * Converts movieInfo with the current page's pageId and stores it under the current collected
	 * flag.
	 */
	protected void syncCollect() {
		CollectItem temp = ToastManager.toCollectItem(movieInfo, PageNavigator
				.getPageInfo().pageId);
		saveCollectState(collected, temp);
	}

	/**
	 * Sets the play button's episode label; the variety column overrides it.
	 */
	public void setSubTitle(String episode) {
	}

	/**
	 * Takes back the accumulated translation saved with the page history.
	 */
	public void restoreTranslate(int translate) {
		// Only the stored value changes; no view is moved here.
		totalTranslate = translate;
	}

	public void updateText(String text) {


	}

	public void onItemSelected(int position) {

	}

	public void onItemClicked(int position) {

	}

	/**
	 * INVISIBLE keeps the focus image's space in the layout, unlike GONE.
	 */
	public void setFocusVisible(boolean visible) {
		if (visible)
			leftFocusImage.setVisibility(VISIBLE);
		else
			leftFocusImage.setVisibility(INVISIBLE);
	}

	/**
	 * The collect-state request is issued before movieInfo is replaced, and its result arrives
	 * through StateChangeListener; isSingle is the inverse of isSeries.
	 */
	public void setData(DetailInfo item) {
		RequestHelper helper = RequestHelper.getInstance();
		helper.requestCollectState(item.sid, new StateChangeListener(
				this, helper));
		movieInfo = item;
		if(item.isSeries){
			isSingle = false;
		} else {
			isSingle = true;
		}
		refreshData();
		
		showPage(0);
		updateFocusItem(1);
	}

	/**
	 * Row index times row height; with itemHeight 72, row 3 sits at 216.
	 */
	public int getItemOffset(int itemIndex) {
		return itemHeight * itemIndex;
	}

	/**
	 * Only messages with what 0 and 1 are dropped, so moveFocus cancels these before each move.
	 */
	protected void clearMessages() {
		if (handler != null) {
			handler.removeMessages(0);
			handler.removeMessages(1);
		}

	}

	public abstract void showPage(int index);

	public abstract void updateFocusItem(int index);

	/**
	 * Acts only on ACTION_DOWN and returns true on every path; UP and DOWN move focus with a 150
	 * ms animation and stay inside 0 to totalCount - 1.
	 */
	public boolean handleKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				focusIndex = focusPosition - 1;
				if (focusIndex >= 0)
					moveFocus(focusPosition, focusIndex, 150);
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				focusIndex = focusPosition + 1;
				if (focusIndex < totalCount)
					moveFocus(focusPosition, focusIndex, 150);
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:

				// Row 0 flips collected and animates the buttons before saving; row 1 asks the
				// listener to refresh; row 2 asks it to clear.
				if (focusPosition == 0 || focusPosition == 1) {
					if (focusPosition == 0) {
						collected = !collected;
						updateButtons(collected, isSingle, true);
						// A series whose contentType is movie is saved through the reserve helper;
						// any other non-null detail is stored locally and sent as a collect
						// operation.
						if (movieInfo != null
								&& movieInfo.contentType.equals("movie") && !isSingle) {
							toggleCollect(movieInfo);
						} else if (movieInfo != null) {
							syncCollect();
							RequestHelper.getInstance().requestCollectOperation(
									collected, movieInfo.sid,
									movieInfo.url, movieInfo.pid,  
									new EmptyStateListener(this));
						}
						if (listener != null) {
							listener.onLoadingChanged(collected);
						}
					}
					if (focusPosition == 1) {
						if (listener != null) {
							listener.onRefresh();
						}
					}
					
				} else if (focusPosition == 2) {
					if (listener != null) {
						listener.onClear();
					}
				} 
				break;
			}
		}
		return true;
	}

	/**
	 * Returning true without calling super stops key events from reaching child views, so input
	 * must be routed to handleKeyEvent.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return true;
	}

	public void setListener(DetailViewCallback listener) {
		this.listener = listener;
	}

	/**
	 * The visible window spans rows from prevOffset to prevOffset + 7 rows; a target outside it
	 * scrolls by up to eight rows, and the focus image is then placed relative to scrollOffset.
	 */
	public void moveFocus(int prev, int cur, int time) {
		clearMessages();

		if (listener != null) {
			listener.onScrollPosition(prev, cur);
		}

		if (cur > (7)) {
			actorDetailView.setActorList(detailList, 8                                                                                                                                                -getExpandIndex());
		}

		// scrollCount counts net moves down, clamped to the range 0 to 7.
		if (prev < cur) {
			scrollCount++;

		} else {
			scrollCount--;
		}
		if (scrollCount > 7)
			scrollCount = 7;
		if (scrollCount < 0)
			scrollCount = 0;
		// Example with itemHeight 72 and prevOffset 0: maxOffset is 504, so moving to row 8
		// (offset 576) scrolls down.
		int maxOffset = prevOffset + (itemHeight * 7);
		if (getItemOffset(cur) > maxOffset || getItemOffset(cur) < prevOffset) {
			if (getItemOffset(cur) > maxOffset) {
				// A scroll down takes eight rows when more than eight remain below, otherwise the
				// rest; e.g. remainingCount 12 gives scrollOffset 576, hiddenCount 8 and
				// remainingCount 4.
				if (actorDetailView.remainingCount > 8) {
					scrollOffset += itemHeight * 8;
					hiddenCount += 8;
					actorDetailView.remainingCount -= 8;
				} else {
					scrollOffset += itemHeight
							* (actorDetailView.remainingCount);
					hiddenCount += actorDetailView.remainingCount;
					actorDetailView.remainingCount = 0;
				}
			} else if (getItemOffset(cur) < prevOffset) {
				// A scroll up mirrors this, giving back eight hidden rows or all of them.
				if (hiddenCount > 8) {
					scrollOffset -= itemHeight * 8;
					hiddenCount -= 8;
					actorDetailView.remainingCount += 8;
				} else {
					scrollOffset -= itemHeight * hiddenCount;
					actorDetailView.remainingCount += hiddenCount;
					hiddenCount = 0;
				}
			}
			ViewPropertyAnimator.animate(leftButtonLayout)
					.translationY(-scrollOffset).setDuration(time);

			totalTranslate += -scrollOffset;
		} else {
			// Inside the window while scrolled: landing on the last row before the list resets the
			// scroll to the top and returns every hidden row to remainingCount.
			if (hiddenCount != 0) {
				if (cur == getExpandIndex()-1) {
					scrollOffset = 0;
					actorDetailView.remainingCount += hiddenCount;
					hiddenCount = 0;
					ViewPropertyAnimator.animate(leftButtonLayout)
							.translationY(-scrollOffset).setDuration(time);
					totalTranslate += -scrollOffset;
				}
			}
		}
		// Focus y = itemHeight × (cur - 1 - (defaultLeftFocus - 1)) - scrollOffset; e.g. cur 3,
		// defaultLeftFocus 1, scrollOffset 0 and height 72 give 144.
		ViewPropertyAnimator.animate(leftFocusImage)
				.translationY(
						(itemHeight * cur) - scrollOffset - itemHeight
								- ((defaultLeftFocus - 1) * itemHeight))
				.setDuration(time)
				.setListener(new ExpandAnimatorListener(this, prev, cur));
		itemY = (itemHeight * cur) - scrollOffset - itemHeight;

		// The "more" image appears past row 7 and hides above getExpandIndex(); rows in between
		// leave it unchanged.
		if (topMoreImage != null) {
			if (cur > 7)
				topMoreImage.setVisibility(View.VISIBLE);
		}
		if (topMoreImage != null) {
			if (cur < getExpandIndex())
				topMoreImage.setVisibility(View.GONE);
		}
		// Saving the focus row and offset here sets the window that the next moveFocus tests
		// against.
		focusPosition = cur;
		prevOffset = scrollOffset;
	}

	/**
	 * Swaps the focus image between its focused and normal drawables.
	 */
	public void setFocusManage(boolean manage) {
		if (manage) {
			leftFocusImage.setImageDrawable(getResources().getDrawable(
					R.drawable.bg_detail_left_button_focus));
		} else {
			leftFocusImage.setImageDrawable(getResources().getDrawable(
					R.drawable.bg_detail_left_button_normal));
		}
	}

	/**
	 * Values below 1 leave the layout alone but are still reported to the listener; the margin is
	 * added to the current topMargin, not reset.
	 */
	public void setDefaultLeftFocus(int focus) {

		if (focus >= 1) {
			defaultLeftFocus = focus;
			RelativeLayout.LayoutParams params = (LayoutParams) leftFocusImage
					.getLayoutParams();
			params.topMargin += (defaultLeftFocus - 1) * itemHeight;
			leftFocusImage.setLayoutParams(params);
		}

		if (listener != null) {
			listener.onScrollPosition(1, focus);
		}

	}

	/**
	 * Assigned by findViews, except focusLayout, which the subclass must set; all are null before
	 * that.
	 */
	protected LinearLayout collectLayout;
	protected LinearLayout playLayout;
	protected RelativeLayout playIndexLayout;
	protected RelativeLayout resembleLayout;
	protected ActorDetailView actorDetailView;
	protected ImageView moveLeftImage;
	protected TextView moveLeftMsg;
	protected RelativeLayout focusLayout;
	protected ImageView leftFocusImage;
	protected RelativeLayout leftButtonLayout;
	protected ImageView topMoreImage;
	/**
	 * Rows scrolled above the window; with remainingCount, it decides how far the next scroll can
	 * go.
	 */
	int hiddenCount = 0;
	int scrollCount;
}
