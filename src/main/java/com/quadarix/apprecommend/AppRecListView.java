/*
 * Hosts the recommended-app list page. It inflates the layout and forwards every key event to the
 * exhibition viewport. On setData it starts the background image load and installs a new
 * AppRecListHandler as the viewport's listener. A download listener routes events through
 * listUpdater; release clears that listener and cancels any image load, and saveHandlerState
 * stores the handler's position so a recreated handler can restore it.
 */
package com.quadarix.apprecommend;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.AbsoluteLayout;

import com.eagleapp.screen.R;
import com.quadarix.app.PageNavigator;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.live.support.ExhibitionView;
import com.quadarix.model.AppRecListData;
import com.quadarix.model.ImageFileCache;
import com.quadarix.model.LoadCallback;
import com.belravex.api.MoreTvCore;
import com.belravex.api.appdownload.AppManager;

public class AppRecListView extends AbsoluteLayout {
	private ImageFileCache backgroundLoader;
	AppRecListHandler listHandler;
	private AppManager downloadManager;
	AppRecListUpdater listUpdater;
	private ExhibitionView viewport;
	private LoadCallback backgroundCallback = new AppRecListCallback(this);

	public AppRecListView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		Context context = getContext();
		LayoutInflater.from(context).inflate(R.layout.view_app_rec_list, this);
		ScreenScaler.getInstance(context).scale(this);
		viewport = (ExhibitionView) findViewById(R.id.view_app_rec_list_viewport);
		viewport.setState(true);
		listUpdater = new AppRecListUpdater(this);
		downloadManager = MoreTvCore.getAppManager(context);
		AppRecListListener listener = new AppRecListListener(this);
		downloadManager = MoreTvCore.getAppManager(context);
		downloadManager.setListener(listener);
	}

	public void release() {
		// Null-checked because the image loader exists only after setData has run.
		if(backgroundLoader != null) {
			backgroundLoader.cancel();
		}
		downloadManager.setListener(null);
	}

	public void saveHandlerState() {
		if(listHandler != null) {
			listHandler.saveState();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return viewport.dispatchKeyEvent(event);
	}

	public void setData(Object o) {
		AppRecListData listData = (AppRecListData)o;
		backgroundLoader = new ImageFileCache(getContext(), "app_rec_list_bg");
		backgroundLoader.display(PageNavigator.getLoadView(),
				listData.backgroundUrl, 0, backgroundCallback);
		listHandler = new AppRecListHandler(getContext(), o);
		// The handler reads saved state in its constructor, so saveHandlerState must have been
		// called before the page was left for recovery to restore the position.
		viewport.setExhibitionListener(listHandler);
	}
}
