/*
 * Delayed task behind the weibo auto-refresh: it re-requests the feed for the stored subject code
 * through the same dataListener, and does nothing before setData has stored data.
 */
package com.quadarix.baseView;

import com.quadarix.helper.RequestHelper;
import com.quadarix.model.DelayedTask;

class WeiboRefreshListener
    implements DelayedTask
{

    final WeiboExhibitionView weiboExhibitionView;

    WeiboRefreshListener(WeiboExhibitionView weiboexhibitionview)
    {
        super();
        weiboExhibitionView = weiboexhibitionview;
    }

    public void run()
    {
        if(weiboExhibitionView.data != null)
        	RequestHelper.getInstance().requestWeibo(weiboExhibitionView.data.code, weiboExhibitionView.dataListener);
    }
}
