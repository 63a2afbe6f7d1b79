/*
 * Shows a subject's weibo feed in an ExhibitionView and keeps it refreshed. setData requests the
 * feed with dataListener; a non-empty result makes WeiboDataListener build the controller and call
 * setAutoRefresh(true), which posts WeiboRefreshListener after 120000 ms, and that task requests
 * the feed again with the same listener, so each non-empty result re-arms the timer. Scroll
 * position reports from the controller slide the inner layout through updateScrollPosition.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.eagleapp.screen.R;
import com.quadarix.baseView.weibo.WeiboListController;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.StateListener;
import com.quadarix.live.support.ExhibitionView;
import com.quadarix.model.DelayTimer;
import com.quadarix.model.DelayedTask;
import com.quadarix.model.SubjectInfo;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class WeiboExhibitionView extends AbsoluteLayout {
	ExhibitionView exhibitionView;
	private  ViewGroup scrollLayout;
	private  ImageView goTopButton;
		
	SubjectInfo data;
	/**
	 * Null until the first non-empty feed arrives; replaced by a new controller on each later one.
	 */
	WeiboListController adapter;
	
	StateListener dataListener = new WeiboDataListener(this);
	
	public WeiboExhibitionView(Context context) {
		super(context);
		initViews();
	}
	
	private DelayTimer autoRefreshTimer = new DelayTimer();
	private DelayedTask refreshListener = new WeiboRefreshListener(this);
	
	void updateScrollPosition(int position){
		// Position 1 or more lifts the layout to scaled y 0 over 100 ms and sets the controller
		// height to scaled 645; position 0 or less moves it to scaled y 6 and restores the
		// controller's visible height. Each branch runs only when the layout's y differs from the
		// value it compares against.
		if (position >= 1 && ViewHelper.getY(scrollLayout) != ScreenScaler.scale(0)) {
            ViewPropertyAnimator.animate(scrollLayout).y(ScreenScaler.scale(0)).setDuration(100);
            if(adapter != null)
				adapter.setViewHeight(ScreenScaler.scale(645));
        }
        if (position < 1 && ViewHelper.getY(scrollLayout) != 0f) {
            ViewPropertyAnimator.animate(scrollLayout).y(ScreenScaler.scale(6)).setDuration(100);
            if(adapter != null)
				adapter.resetVisibleHeight();
        }
	}
	
	//加载一级控件
	private void initViews(){
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View itemView = inflater.inflate(R.layout.weibo_exhibition_view, this, true);
		scrollLayout = (AbsoluteLayout) itemView.findViewById(R.id.weibo_exhibition_layout);
		exhibitionView = (ExhibitionView) itemView.findViewById(R.id.weibo_exhibition_dcv);
		goTopButton = (ImageView) itemView.findViewById(R.id.weibo_go_top);
	}
	
	public void refreshAdapter() {
		if(adapter!=null)
			adapter.refresh();
	}
	
	/**
	 * reset runs first in every case; with loop false the timer is only reset and nothing is
	 * posted.
	 */
	public void setAutoRefresh(boolean loop) {
		if(autoRefreshTimer!=null)
			autoRefreshTimer.reset();
		if(loop && autoRefreshTimer!=null)
			autoRefreshTimer.postAfterDelay(120000, refreshListener);
	}

	/**
	 * 拦截事件，交给展示控件处理
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return exhibitionView.dispatchKeyEvent(event);
	}

	public void setData(SubjectInfo data) {
		// data must not be null, since data.code is read before data is stored.
		RequestHelper.getInstance().requestWeibo(data.code, dataListener);
		this.data = data;
	}

	public void setState(boolean hasMovedOutside) {
		exhibitionView.setState(hasMovedOutside);
	}
}
