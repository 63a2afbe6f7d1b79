/*
 * Forwards scroll positions from the weibo list controller to the exhibition view, which lifts its
 * layout from position 1 and lowers it at 0.
 */
package com.quadarix.baseView;

import com.quadarix.baseView.weibo.WeiboScrollListener;

class WeiboItemSelectListener
	implements WeiboScrollListener
{
	final WeiboDataListener weiboDataListener;
	
	WeiboItemSelectListener(WeiboDataListener weibodatalistener)
	{
		super();
		weiboDataListener = weibodatalistener;
	}

	@Override
	public void onPositionChanged(int position)
	{
		weiboDataListener.weiboExhibitionView.updateScrollPosition(position);
	}
	
}
