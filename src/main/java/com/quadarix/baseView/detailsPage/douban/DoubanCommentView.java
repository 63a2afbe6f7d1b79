/*
 * Detail-page panel with two comment tabs, short comments and user comments, beside a
 * CommentPageView used for paging. viewMode 1 puts focus in the active tab's list and 2 in the
 * page view. Key-down events go to whichever has focus, and left and right move focus between
 * them. onStart and onFinish switch tabs, reusing loaded comments or starting a request whose
 * callback fills the list. setData must come first, since requests read data.title, doubanId and
 * sid.
 */
package com.quadarix.baseView.detailsPage.douban;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.app.EmptyBean;
import com.quadarix.app.PageNavigator;
import com.quadarix.baseView.CommentPageView;
import com.quadarix.baseView.LoadStateCallback;
import com.quadarix.baseView.tag.KeyCodeHelper;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.StatLogger;
import com.quadarix.live.support.ExhibitionView;
import com.quadarix.model.DetailInfo;

import java.util.List;

//详情页-豆瓣短评
public class DoubanCommentView extends AbsoluteLayout implements
		LoadStateCallback {

	public View rootView;	//根布局
	
	public int viewMode = 1;//1评论列表    2右侧翻页栏
	public int tabIndex = 1;//1豆瓣短评    2猫友评论
	/**
	 * One-based page shown for each tab, set by setCurrentPage and shown again on a tab switch; 0
	 * means none reported yet and is shown as 1.
	 */
	int shortPage;
	int morePage;
	
	EmptyBean commentCache;	//评论缓存
	/**
	 * Set by DoubanCommentListCallback; null until the first short-comment request returns.
	 */
	List shortComments;
	boolean moreLoaded = false;	//猫友评论是否加载
	/**
	 * Rebuilt by DoubanCommentMoreCallback with the account's own comment first when it exists.
	 */
	List moreComments;
	
	ProgressBar loadingBar;
	ExhibitionView shortList;
	ExhibitionView moreList;
	/**
	 * Assigned only in requestComments, so the loads and onStart need requestComments to have run
	 * first.
	 */
	RequestHelper dataManager;
	private String title;	//评论Title
	private TextView titleView;	//标题View
	TextView currentPageText;	//当前页码TextView
	TextView totalPageText;		//总页码TextView
	TextView emptyText;			//空数据
	
	CommentPageView pageView;	//最右侧CommentPageView
	DetailInfo data;
	/**
	 * Records a requestComments call made before the layout existed.
	 */
	private boolean pendingLoad = false;
	
	VisibilityListener moreListener;
	
	public DoubanCommentView(Context context) {
		super(context);
		init();
	}

	/**
	 * Any key other than the five routed codes is reported as handled and changes nothing.
	 */
	private boolean routeKey(KeyEvent keyEvent) {
		if (KeyCodeHelper.getKeyCode(keyEvent) == 21)
			return handleLeftKey(keyEvent);
		if (KeyCodeHelper.getKeyCode(keyEvent) == 22)
			return handleRightKey(keyEvent);
		if (KeyCodeHelper.getKeyCode(keyEvent) == 19)
			return handleUpKey(keyEvent);
		if (KeyCodeHelper.getKeyCode(keyEvent) == 20)
			return handleDownKey(keyEvent);
		if (KeyCodeHelper.getKeyCode(keyEvent) == 66)
			return handleEnterKey(keyEvent);
		else
			return true;
	}

	/**
	 * Enter, up and down all route the same way: to the active tab's list in mode 1, to the page
	 * view in mode 2; a tab index outside 1 and 2 leaves the result true.
	 */
	private boolean handleEnterKey(KeyEvent keyEvent) {
		boolean flag = true;
		if (viewMode == 1) {
			if (tabIndex == 1)
				flag = shortList.dispatchKeyEvent(keyEvent);
			else if (tabIndex == 2)
				flag = moreList.dispatchKeyEvent(keyEvent);
		} else if (viewMode == 2)
			flag = pageView.dispatchKeyEvent(keyEvent);
		return flag;
	}

	private boolean handleDownKey(KeyEvent keyEvent) {
		boolean flag = true;
		if (viewMode == 1) {
			if (tabIndex == 1)
				flag = shortList.dispatchKeyEvent(keyEvent);
			else if (tabIndex == 2)
				flag = moreList.dispatchKeyEvent(keyEvent);
		} else if (viewMode == 2)
			flag = pageView.dispatchKeyEvent(keyEvent);
		return flag;
	}

	private boolean handleUpKey(KeyEvent keyEvent) {
		boolean flag = true;
		if (viewMode == 1) {
			if (tabIndex == 1)
				flag = shortList.dispatchKeyEvent(keyEvent);
			else if (tabIndex == 2)
				flag = moreList.dispatchKeyEvent(keyEvent);
		} else if (viewMode == 2)
			flag = pageView.dispatchKeyEvent(keyEvent);
		return flag;
	}
	
	//从网络上加载豆瓣短评的数据
	private void loadShortComments() {
		// DoubanCommentListCallback hides the bar again whatever the result.
		loadingBar.setVisibility(VISIBLE);
		dataManager.requestDoubanComment(data.doubanId, new DoubanCommentListCallback(this));
	}
	
	//处理右键
	private boolean handleRightKey(KeyEvent keyEvent) {
		Log.i("info", "RIGHT_MONTION");
		// Right only moves focus from the list to the page view; in page mode it does nothing but
		// is still consumed.
		if (viewMode == 1) {
			viewMode = 2;
			pageView.setCommentFocus(true);
			setFocusState(false);
		}
		return true;
	}
	
	//从网络上加载猫友评论的数据
	private void loadMoreComments() {
		// DoubanCommentMoreCallback hides the bar when the request returns.
		loadingBar.setVisibility(VISIBLE);
		dataManager.requestAccountComment(data.sid,
				new DoubanCommentMoreCallback(this));
		
	}
	
	//处理左键
	private boolean handleLeftKey(KeyEvent keyEvent) {
		// Returns false when already in list mode, or when the active tab has no comments. In the
		// empty case setFocusState sets viewMode back to 2, and the lines below then unfocus
		// everything, leaving the key to the caller. Returns true once focus is in a non-empty
		// list.
		boolean flag = false;
		if (viewMode == 2) {
			viewMode = 1;
			pageView.setCommentFocus(false);
			setFocusState(true);
			if (tabIndex == 1) {
				if (shortComments == null || shortComments.isEmpty()) {
					shortList.setState(false);
					moreList.setState(false);
					pageView.setCommentFocus(false);
					return flag;
				}
			} else if (tabIndex == 2
					&& (moreComments == null || moreComments.isEmpty())) {
				shortList.setState(false);
				moreList.setState(false);
				pageView.setCommentFocus(false);
				return flag;
			}
			return true;
		} else if (viewMode == 1) {
			return flag;
		} else {
			return true;
		}
	}

	@Override
	public void onStart() {
		// tabIndex is set first, so the tab check below always sees the short tab.
		tabIndex = 1;
		titleView.setText(getResources().getString(R.string.douban_comment_text));
		shortList.setVisibility(VISIBLE);
		moreList.setVisibility(GONE);
		
		//短评评论
		List list = dataManager.getDoubanComments();
		//已有短评数据时刷新页码，否则重新加载（本页还没有自己的列表时也重新加载）
		if (list != null && list.size() > 0 && shortComments != null) {
			if (shortComments.isEmpty()) {
				if (tabIndex == 1) {
					emptyText.setVisibility(View.VISIBLE);
					emptyText.setText("暂无豆瓣短评");
				}
			} else {
				emptyText.setVisibility(View.INVISIBLE);
			}

			// A page of 0 means no page was reported yet, so it is shown as 1.
			if (shortPage <= 0) {
				shortPage = 1;
			}
			currentPageText.setText(String.valueOf(shortPage));
			// 12 comments give "/12条".
			totalPageText.setText((new StringBuilder()).append("/")
					.append(String.valueOf(shortComments.size())).append("条")
					.toString());
		} else {
			loadShortComments();
		}

	}

	//切换列表与翻页栏的焦点状态
	public boolean setFocusState(boolean focused) {
		// Returns true on every path; the work is in the focus side effects.
		if (tabIndex == 1) {
			// An empty tab forces page mode and shows the empty text; focused then only decides
			// whether the page view gets focus.
			if (shortComments == null || shortComments.isEmpty()) {
				viewMode = 2;
				shortList.setState(false);
				moreList.setState(false);
				if (focused) {
					pageView.setCommentFocus(true);
				} else {
					pageView.setCommentFocus(false);
				}
				if (emptyText != null) {
					emptyText.setVisibility(View.VISIBLE);
				}
				return true;
			}
			if (emptyText != null) {
				emptyText.setVisibility(View.INVISIBLE);
			}
			if (!focused) {
				shortList.setState(focused);
				moreList.setState(focused);
			} else {
				// The page view is logged only when focus enters a non-empty short list.
				StatLogger.getInstance().reportPageView("doubancomment");
				shortList.setState(focused);
				// focused is true here, so the user list is set to false and only the short list
				// is active.
				moreList.setState(!focused ? true : false);
			}
			return true;
		}
		// The user tab follows the same rules, with its own log name and the roles of the two
		// lists swapped.
		if (tabIndex == 2) {
			if (moreComments == null || moreComments.isEmpty()) {
				viewMode = 2;
				emptyText.setVisibility(View.VISIBLE);
				shortList.setState(false);
				moreList.setState(false);
				if (focused) {
					pageView.setCommentFocus(true);
				} else {
					pageView.setCommentFocus(false);
				}
				return true;
			}
			emptyText.setVisibility(View.INVISIBLE);
			if (!focused) {
				shortList.setState(focused);
				moreList.setState(focused);
			} else {
				StatLogger.getInstance().reportPageView("moretvcomment");
				moreList.setState(focused);
				shortList.setState(!focused ? true : false);
			}
			return true;
		} else {
			return true;
		}
	}

	@Override
	public void onFinish() {
		// The first call requests user comments; later calls reuse moreComments and show the
		// stored page again.
		tabIndex = 2;
		titleView.setText(getResources().getString(R.string.more_tv_text));
		shortList.setVisibility(GONE);
		moreList.setVisibility(VISIBLE);
		if (!moreLoaded) {
			// Set before the request so a second onFinish during loading does not send another
			// request.
			moreLoaded = true;
			loadMoreComments();
		} else {
			if (moreComments == null || moreComments.isEmpty()) {
				emptyText.setVisibility(View.VISIBLE);
				emptyText.setText("暂无猫友评论,快来添加吧!");
			} else {
				emptyText.setVisibility(View.INVISIBLE);
			}
			if (morePage <= 0) {
				morePage = 1;
			}
			currentPageText.setText(String.valueOf(morePage));
			// A null list counts as zero and gives "/0条".
			totalPageText.setText((new StringBuilder()).append("/")
					.append(String.valueOf(moreComments == null ? 0 : moreComments.size())).append("条")
					.toString());
		}
	}
	
	public void init() {
		// Cleared first so a repeated init does not stack a second layout.
		removeAllViews();
		rootView = LayoutInflater.from(getContext()).inflate(
				R.layout.douban_comment, null);
		loadingBar = (ProgressBar) rootView.findViewById(R.id.comment_loading);
		shortList = (ExhibitionView) rootView.findViewById(R.id.dcv);
		moreList = (ExhibitionView) rootView
				.findViewById(R.id.morecomment_itemview);
		titleView = (TextView) rootView.findViewById(R.id.tv_detail_title);
		currentPageText = (TextView) rootView
				.findViewById(R.id.tv_current_page);
		totalPageText = (TextView) rootView.findViewById(R.id.tv_total_page);
		pageView = (CommentPageView) rootView
				.findViewById(R.id.comment_pageview);
		pageView.setCommentPageClickListener(this);
		pageView.setCommentPageInfoClickListener(new DoubanCommentPageCallback(
				this));
		// A pending request runs here only when no comment cache is stored under
		// "page_movie_comment".
		commentCache = (EmptyBean) PageNavigator
				.getPageValue("page_movie_comment");
		if (commentCache == null && pendingLoad) {
			requestComments();
			pendingLoad = false;
		}
		// Scaling runs before addView, so the layout is attached already scaled.
		ScreenScaler.getInstance(getContext()).apply(rootView);
		addView(rootView);
	}
	
	//请求短评数据，布局未就绪时延迟加载
	public void requestComments() {
		if (rootView == null) {
			// Without a layout the load is only flagged; init runs it once the layout is inflated.
			pendingLoad = true;
		} else {
			// data must be set already; setData assigns it just before calling this.
			title = data.title;
			dataManager = RequestHelper.getInstance();
			loadShortComments();
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		StatLogger.logDebug("DoubanCommentFragment",
				(new StringBuilder()).append("event:")
						.append(event.getKeyCode()).toString());
		Log.i("info", "distachKeyEvent-----------------");
		// Only key-down is routed; every other action is reported as handled, so key-up never
		// moves focus.
		return event.getAction() == KeyEvent.ACTION_DOWN ? routeKey(event)
				: true;
	}
	
	//设置当前观看评论的页码
	public void setCurrentPage(int i) {
		StatLogger.logDebug("info",
				(new StringBuilder()).append(i).append("----").toString());
		// i is zero-based: index 2 is stored for the active tab and shown as page 3.
		if (tabIndex == 1)
			shortPage = i + 1;
		else if (tabIndex == 2)
			morePage = i + 1;
		currentPageText
				.setText((new StringBuilder()).append(i + 1).toString());
	}
	
	public void setData(DetailInfo data) {
		this.data = data;
		// Each setData starts a new short-comment load once the layout exists.
		requestComments();
	}

	//设置当前视图观看更多点评的监听
	public void setOnMoreCommentListener(VisibilityListener listener) {
		moreListener = listener;
	}

}
