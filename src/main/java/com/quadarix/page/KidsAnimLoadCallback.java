/*
 * Listener for the site-list request; when it reports state 2 the page builds its grid through
 * loadChannelData, and other states do nothing.
 */
package com.quadarix.page;

import com.quadarix.helper.StateListener;

/**
 * 获取儿童动画首页数据回调
 *
 */
class KidsAnimLoadCallback implements StateListener {
    final KidsAnimPage page;

    KidsAnimLoadCallback(KidsAnimPage outerObject) {
        page = outerObject;
    }

    @Override
    public void onStateChanged(int state) {
        if (state == 2) {
            page.loadChannelData();
        }
    }
}
