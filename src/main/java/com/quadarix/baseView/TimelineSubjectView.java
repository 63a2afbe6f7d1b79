/*
 * Hosts an ExhibitionView that shows a subject's timeline and turns selections in it into play
 * requests. setData stores the SubjectInfo and builds the exhibition view and its
 * TimelineExhibitionHandler, so it must run before resetFocus, onItemSelected, setSelectedIndex,
 * setState or any key event, which all use those objects. A selection builds PlayParams from the
 * chosen news item, updates statistics, notifies the VerticalTimeLineListener and moves the
 * handler's highlight.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.eagleapp.screen.R;
import com.quadarix.app.PageNavigator;
import com.quadarix.live.support.ExhibitionView;
import com.quadarix.model.NewsItem;
import com.quadarix.model.PlayParams;
import com.quadarix.model.SubjectInfo;
import com.quadarix.model.SubjectRegion;
import com.quadarix.helper.ScreenSize;
import com.quadarix.helper.StatLogger;
import com.quadarix.subject.TimelineExhibitionHandler;

public class TimelineSubjectView extends AbsoluteLayout {
	private AbsoluteLayout rootLayout; //容器
	private ExhibitionView exhibitionView;
	private TimelineExhibitionHandler exhibitionHandler;
	private SubjectInfo data;
	private int posX = 0;
	private int posY = 0;
	private VerticalTimeLineListener listener;
	/**
	 * -1 until setData runs; then 0, or the index saved for a recovering page.
	 */
	private int currentIndex = -1;
	
	public TimelineSubjectView(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View view = inflater.inflate(R.layout.activity_timeline_subject, this,
				true);
		rootLayout = (AbsoluteLayout) view.findViewById(R.id.activity_timeline_subject_root);
	}

	/**
	 * data.layoutElements must hold at least one item, or get(0) throws.
	 */
	private void setupExhibition() {
		SubjectRegion topItem = (SubjectRegion) data.layoutElements.get(0);
		PageNavigator.getContext();
		SubjectRegion item = (SubjectRegion) data.layoutElements.get(0);
		
		exhibitionView = new ExhibitionView(PageNavigator.getContext());
		// The view is the screen width plus 163 wide and placed at posX, posY, which stay 0 in
		// this class; every setData call adds another exhibition view to rootLayout.
		rootLayout.addView(exhibitionView, new AbsoluteLayout.LayoutParams(163+ScreenSize.width,ScreenSize.height, posX, posY));
		exhibitionHandler = new TimelineExhibitionHandler(this, data);
		exhibitionView.setExhibitionListener(exhibitionHandler);
		exhibitionView.setState(false);
		
		//页面恢复时，取回上次浏览的索引
		currentIndex = 0;
		if (PageNavigator.isPageRecovering()) {
			currentIndex = (int) PageNavigator.getPageValue("_subject_short_index");
		}
	}
	
	private void updateStatistics() {
        if (PageNavigator.getPageInfo() != null) {
            String subjectName = PageNavigator.getPageInfo().title;
            String subjectId = PageNavigator.getPageInfo().subjectId;
            // subjectId must not be null; a non-empty id is prefixed, so id 12 with title News
            // gives 12-News.
            if (subjectId.length() > 0) {
                subjectName = subjectId + "-" + subjectName;
            }
            StatLogger.getInstance().setSimilarType(0);
            StatLogger.getInstance().setInterviewId(subjectName);
        }
	}
	
	public void resetFocus() {
		exhibitionHandler.selectIndex(0);
	}

	/**
	 * 选中滑动后的回调处理
	 * @param position 选中索引
	 */
	public void onItemSelected(int position) {
		// isKeep tells the listener whether the same position was selected again rather than a new
		// one.
		boolean isKeep = position == currentIndex ? true : false;
		currentIndex = position;
		PlayParams paramPlay = new PlayParams();
		// position must be a valid index into data.items.
		NewsItem item = (NewsItem) data.items.get(currentIndex);
		paramPlay.sid = item.sid;
		paramPlay.title = item.title;
		paramPlay.contentType = item.contentType;
		paramPlay.columnId = item.columnId;
		paramPlay.index = currentIndex;
		updateStatistics();
		if (listener != null) {
			listener.onItemChanged(paramPlay, isKeep);
		}
		exhibitionHandler.selectIndex(currentIndex);
	}

	/**
	 * Moves the highlight without updating statistics or notifying the listener, unlike
	 * onItemSelected.
	 */
	public void setSelectedIndex(int index) {
		currentIndex = index;
		exhibitionHandler.selectIndex(currentIndex);
	}
	
	/**
	 * 拦截事件，交给展示控件处理
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The exhibition view's result is returned, so the normal ViewGroup dispatch to this
		// layout's children is skipped.
		return exhibitionView.dispatchKeyEvent(event);
	}
	
	public void setData(SubjectInfo data) {
		this.data = data;
		this.setupExhibition();
	}

	public void setIVerticalTimeLineListener(VerticalTimeLineListener listener) {
		this.listener = listener;
	}
	
	public void setState(boolean hasMovedOutside) {
		exhibitionView.setState(hasMovedOutside);
	}
	
}
