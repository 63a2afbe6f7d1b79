/*
 * A horizontal channel strip shown in a ViewportView. setChannels builds a LayoutConfig of item
 * size, spacing and padding, all scaled by ScreenScaler, wraps the list in a ChannelShowListener
 * and chooses the first selection. When the page is being recovered, that selection comes from the
 * values saveState stored; otherwise it comes from the kids channel index in AppPrefs. Every key
 * event goes to the viewport, and setCurrentIndex passes an index to the listener given to
 * setChannels.
 */
package com.quadarix.kids;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.app.PageNavigator;
import com.quadarix.baseCtrl.support.LayoutConfig;
import com.quadarix.baseCtrl.support.ShowListener;
import com.quadarix.baseCtrl.support.ViewportView;
import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.ScreenScaler;

import java.util.List;

public class KidsChannelListView extends AbsoluteLayout{
	private ViewportView viewport;
	private ImageView coverView;
	private ImageView itemCover;
	private TextView tipText;
	
	private ChannelListListener listener;

	public KidsChannelListView(Context context) {
		super(context);
		
		initViews();
	}
	
	public KidsChannelListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initViews();
	}
	
	public KidsChannelListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initViews();
	}
	
	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_kids_channel_list, this);
		viewport = (ViewportView) findViewById(R.id.view_kids_channel_list_viewport);
		coverView = (ImageView) findViewById(R.id.view_kids_channel_list_cover);
		itemCover = (ImageView) findViewById(R.id.view_kids_channel_item_cover);
		tipText = (TextView) findViewById(R.id.view_kids_channel_list_tip);
		ImageHelper.setImage(coverView, 24);
		ImageHelper.setImage(itemCover, 23);
	}
	
	public void reset() {
		
	}
	
	public void setCurrentIndex(int index) {
		// Requires setChannels to have run, because the listener is set there.
		listener.onSelect(index);
	}
	
	public void setChannels(List list ,ChannelListListener listener) {
		LayoutConfig config = new LayoutConfig();
		
		config.horizontal = true;
		
		config.itemSpacing = ScreenScaler.scale(24);
		config.itemHeight = ScreenScaler.scale(48);
		config.itemWidth = ScreenScaler.scale(176);
		
		config.paddingBottom = ScreenScaler.scale(20);
		config.paddingLeft = ScreenScaler.scale(19);
		config.paddingTop = 0;
		config.paddingRight = ScreenScaler.scale(19);
		
		config.viewWidth = ScreenScaler.scale(520);
		config.viewHeight = ScreenScaler.scale(215);
		
		ChannelShowListener showListener = new ChannelShowListener(this, config, list);
		
		viewport.setShowListener(showListener);
		
		// Uses saved page values only when both index and offset were stored, though only the
		// index is applied. Otherwise it falls back to the index stored in AppPrefs.
		if (PageNavigator.isPageRecovering()) {
			Integer index = (Integer)PageNavigator.getPageValue("_kids_channel_list_index");
			Integer offset = (Integer)PageNavigator.getPageValue("_kids_channel_list_offset");
			
			if (index != null && offset != null) {
				showListener.setSelection(index.intValue());
			}
			else {
				showListener.setSelection(AppPrefs.getInstance().getKidsChannelIndex());
			}
		}
		else {
			showListener.setSelection(AppPrefs.getInstance().getKidsChannelIndex());
		}
		
		this.listener = listener;
	}
	
	public void saveState() {
		// Saves under the same keys that setChannels reads during recovery. Nothing is saved
		// before channels are set.
		ShowListener showListener = viewport.getShowListener();
		
		if (showListener != null) {
			PageNavigator.putPageValue("_kids_channel_list_index", Integer.valueOf(showListener.getSelectedIndex()));
			PageNavigator.putPageValue("_kids_channel_list_offset", Integer.valueOf(showListener.getOffset()));
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The viewport handles all key events, so this view adds no key handling of its own.
		return viewport.dispatchKeyEvent(event);
	}
	
	public void setState(boolean flag) {
		viewport.setState(flag);
	}
}
