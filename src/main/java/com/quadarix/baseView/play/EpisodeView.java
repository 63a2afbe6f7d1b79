/*
 * Wraps one ExhibitionView in a fixed-size panel and wires it to an EpisodeController built in
 * setData, which drives loading and selection. Keys go straight to the ExhibitionView. The query
 * methods forward to the controller and return false or 0 until setData has run.
 */
package com.quadarix.baseView.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.eagleapp.screen.R;
import com.quadarix.helper.EpisodeLayoutConfig;
import com.quadarix.live.support.ExhibitionView;
import com.quadarix.model.DetailInfo;

public class EpisodeView extends AbsoluteLayout {

	private ExhibitionView viewMenu;
	private int viewWidth;
	private int viewHeight;
	private int itemWidth;
	private int itemHeight;
	private EpisodeController listener;
	
	public EpisodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public EpisodeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public EpisodeView(Context context) {
		super(context);
		initView();
	}
	
	private void initView() {
		loadDimensions();
		Context context = getContext();
		setBackgroundResource(R.drawable.bg_change_episode);
		viewMenu = new ExhibitionView(context);
		// The menu is sized to one item (itemWidth by itemHeight) at the origin; itemHeight comes
		// from PlayViewConfig, while the other sizes come from EpisodeLayoutConfig.
		addView(viewMenu, new AbsoluteLayout.LayoutParams(itemWidth, itemHeight,0, 0));
	}
	
	private void loadDimensions() {
		viewWidth = EpisodeLayoutConfig.viewWidth;
		viewHeight = EpisodeLayoutConfig.viewHeight;
		itemWidth = EpisodeLayoutConfig.itemWidth;
		itemHeight = PlayViewConfig.itemHeight;
	}
	
	/**
	 * Replaces any previous controller, registers it as the menu's listener, expands the menu and
	 * starts loading.
	 */
	public void setData(DetailInfo selectedVideoInfo,DetailInfo videoInfo,final EpisodeCallback callback) {
        listener = new EpisodeController(getContext(), selectedVideoInfo,videoInfo, callback);
        viewMenu.setExhibitionListener(listener);
		viewMenu.setState(true);
        listener.load();
	}
	
	public boolean isExpanded(){
		if(listener != null){
			return listener.isExpanded();
		}
		return false;
	}
	
	public boolean selectEpisode(int destPosition){
		if(listener != null){
			return listener.selectIndex(destPosition);
		}
		return false;
	}
	
	public boolean isFullScreen(){
		if(listener != null){
			return listener.isFullScreen();
		}
		return false;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// All key handling is delegated, and the result is whatever the menu reports.
		return viewMenu.dispatchKeyEvent(event);
	}
	
	public EpisodeController getListener(){
		return listener;
	}

	public int getPlayingIndex(){
		if(listener != null){
			return listener.currentIndex();
		}
		return 0;
	}
	
	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		
		super.onMeasure(widthSpec, heightSpec);
		// Ignores the parent's constraints and always reports the configured view size.
		setMeasuredDimension(viewWidth, viewHeight);
	}

	public void setState(boolean expanded){
		viewMenu.setState(expanded);
	}
	
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// Each time the panel becomes visible after setData, the menu is re-expanded and the
		// controller reloads.
		if(visibility == View.VISIBLE){
			if(listener != null){
				viewMenu.setState(true);
				listener.load();
			}
		}
	}
}
