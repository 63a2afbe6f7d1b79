/*
 * A null or empty url clears the view's drawable so a stale logo does not linger; otherwise
 * loading goes through the view's disk cache.
 */
package com.quadarix.helper;

import com.quadarix.baseCtrl.ImageLoadView;

/**
 * Loads a channel's logo, keeping it on disk under the channel-icon category.
 */
public class ChannelIconLoader {
    public static void loadIcon(ImageLoadView view, String url, String channelCode) {
        if (url == null || url.length() == 0) {
            view.setImageDrawable(null);
            return;
        }
        view.loadCached(url, 0, "channelIcon");
    }
}
