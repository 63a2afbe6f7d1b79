/*
 * Shows an actor's related videos in a scrolling list with a page counter, and keeps a stack of
 * scroll states so the list can be restored when the user comes back. setData or bindData sets the
 * actor name and title, reapplies a saved state that matches the name or resets the list, then
 * requests actor data. ActorDataCallback fills the list and chains a short-video request, whose
 * result ActorShortVideoListener adds. Before an item is opened, ActorStatusHandler pushes the
 * current scroll state onto the stack. saveStatus stores the stack under a page value, and init
 * reads it back and pops the top entry.
 */
package com.quadarix.baseView.detailsPage.actor;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.app.PageNavigator;
import com.quadarix.baseView.ActorAlbumScrollView;
import com.quadarix.baseView.ScrollStatus;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.StateListener;

import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.Stack;

//演员专辑 
@SuppressWarnings("rawtypes")
public class ActorAlbumView extends RelativeLayout {

	View contentView;//界面根容器
	
	/**
	 * Popped state waiting to be applied; setData uses it only when its key equals the new actor
	 * name, and clears it either way.
	 */
	ScrollStatus pageStatus;					//页面缓存
	/**
	 * Replaced in init by the stack saved under "_detail_actor_data" when one exists, so pushes
	 * from an earlier visit carry over.
	 */
	Stack statusStack = new Stack();			//数据栈缓存
	
	StateListener loadListener = new ActorShortVideoListener(this);//加载完成回调
	ActorAlbumScrollView scrollView;//滚动控件
	private TextView titleView;	//演员标题
	
	ActorLoadListener callback;
	private Handler handler = new ActorStatusHandler(this);
	private String actorName;	//演员名
	
	
	public ActorAlbumView(Context context) {
		super(context);
		init();
	}
	
	//显示页码，超过999显示999+
	void showPageNum(int page, int pageTotal) {
		String currentPage =  String.format("%d", page);
		String totalPage =  String.format("%d", pageTotal);
		
		if(page > 999) {
			currentPage = "999+";
		}
		if(pageTotal > 999) {
			totalPage = "999+";
		}
		
		// The current page is colored and followed by the total; for example, page 3 of 1200 gives
		// a colored "3" and then "/999+页".
		String pageStr = String.format("<font color='#dbb634'>%s</font>/%s页", currentPage, totalPage);
		TextView pageNum = (TextView) contentView.findViewById(R.id.actor_album_relevance_pageNum);
		pageNum.setText(Html.fromHtml(pageStr));
	}
	
	private void loadData(String artist) {
		RequestHelper helper = RequestHelper.getInstance();
		helper.requestActorRelevance(artist, new ActorDataCallback(this, helper, artist));
	}
	
	//重置滚动
	final void resetScroll() {
		if(scrollView != null) {
			scrollView.reset(true);
		}
	}
	
	/**
	 * Tags the snapshot with the actor name so setData can later tell whether it belongs to the
	 * actor being shown.
	 */
	final ScrollStatus getStatus() {
		ScrollStatus item = scrollView.getStatus();
		item.key = actorName;
		return item;
	}
	
	public void init() {
		// With attachToRoot true the inflater returns this view itself, so the findViewById
		// lookups below search this layout's children.
		contentView = LayoutInflater.from(PageNavigator.getContext()).inflate(R.layout.view_actor_ablum, this,true);
		ScreenScaler.getInstance(getContext()).apply(contentView, true);
		titleView = (TextView) contentView.findViewById(R.id.actor_album_actor_title);
		scrollView = (ActorAlbumScrollView) contentView.findViewById(R.id.actor_album_page_content);
		scrollView.setShouldAutoFocus(false);
		scrollView.setScrollPageListener(new ActorScrollPageListener(this));
		scrollView.setHanlder(handler);
		Stack stack = (Stack) PageNavigator.getPageValue("_detail_actor_data");
		if(stack != null) {
			statusStack = stack;
		}
		// Runs after the saved stack is loaded, so the top entry from a previous visit is popped
		// and applied at once.
		restoreStatus();
	}

	//滚动到指定页
	public void scrollToPage(int pageNum, boolean isBack) {
		scrollView.scrollToPage(pageNum, isBack);
	}
	
	public void bindData(String artist, ActorLoadListener listener) {
		setData(artist);
		if(scrollView != null) {
			callback = listener;
			scrollView.setCb(listener);
		}
	}

	public boolean moveFocus(boolean isUp) {
		return scrollView.moveFocus(isUp);
	}

	public void setFocus(boolean focus) {
		scrollView.setFocus(focus);
	}

	/**
	 * Opens the video at index, as OK on it would (voice choice); fromLeft tells where focus was and
	 * does not change the choice.
	 */
	public void selectItem(int index, boolean fromLeft) {
		scrollView.selectItem(index);
	}
	
	public ArrayList getVideoList(boolean notEmpty) {
		if(scrollView != null) {
			return scrollView.getVideoList(notEmpty);
		}
		return null;
	}
	
	//重新恢复数据
	public void restoreStatus() {
		try {
			// Pops only when no state is pending, so a state setData has not yet consumed is never
			// replaced; the size check keeps the stack from being popped when empty.
			if(statusStack != null && pageStatus == null && statusStack.size() > 0) {
				pageStatus = (ScrollStatus) statusStack.pop();
			}
			//恢复状态
			if(pageStatus != null) {
				scrollView.setStatus(pageStatus);
			}
			
		} catch (EmptyStackException e) {
			e.printStackTrace();
		}
	}
	
	//保存滚动层状态栈
	public void saveStatus() {
		// Stores the stack under the key init reads, so the next ActorAlbumView resumes with these
		// entries.
		PageNavigator.putPageValue("_detail_actor_data", statusStack);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Key-up is consumed here without reaching the list, so only other actions move it.
		if(event.getAction() == KeyEvent.ACTION_UP) {
			return true;
		}
		
		boolean isProcessed = false;
		if(scrollView != null) {
			isProcessed = scrollView.dispatchKeyEvent(event);
		}
		return isProcessed;
	}
	
	public void setData(String artist) {
		actorName = artist;
		
		//设置并加载参数
		if(pageStatus != null && artist.equals(pageStatus.key)) {
			// Same actor as the saved state, so the earlier scroll position comes back; any other
			// actor starts from a reset list.
			scrollView.setStatus(pageStatus);	
		} else {
			scrollView.reset(false);
		}
		// Cleared so a saved state is applied at most once; the next setData resets unless
		// restoreStatus pops another state.
		pageStatus = null;
		//设置标题
		titleView.setText(artist);
		
		// The request is sent even after a restore, so ActorDataCallback refills the list either
		// way.
		loadData(actorName);
	}
}
