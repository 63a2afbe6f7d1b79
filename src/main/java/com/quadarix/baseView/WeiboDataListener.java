/*
 * Receives the weibo request result for a WeiboExhibitionView. On state 2 with a non-empty list,
 * it builds a new WeiboListController with a scaled 645 height, installs it as the exhibition
 * listener and re-arms the auto-refresh; other states and empty lists leave the current controller
 * in place. Each refresh builds a fresh controller.
 */
package com.quadarix.baseView;

import com.quadarix.app.PageNavigator;
import com.quadarix.baseView.weibo.WeiboListController;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.StateListener;

import java.util.ArrayList;

class WeiboDataListener implements StateListener
{
	final WeiboExhibitionView weiboExhibitionView;

	WeiboDataListener(WeiboExhibitionView weiboexhibitionview)
	{
		super();
		weiboExhibitionView = weiboexhibitionview;
	}
	@Override
	public void onStateChanged(int state)
	{
		if(2 == state)
		{
			ArrayList list = RequestHelper.getInstance().getWeiboList();
			if(!list.isEmpty())
			{
				weiboExhibitionView.adapter = new WeiboListController(PageNavigator.getContext(), list, new WeiboItemSelectListener(this));
				weiboExhibitionView.adapter.setViewHeight(ScreenScaler.scale(645));
				weiboExhibitionView.exhibitionView.setExhibitionListener(weiboExhibitionView.adapter);
				weiboExhibitionView.setAutoRefresh(true);
			}
		}
	}
}
