/*
 * Callback the channel grid uses to report a jump animation; GridScrollListener fires both
 * methods.
 */
package com.quadarix.live.horizontal;

/**
 * Told when the channel grid starts or ends scrolling and whether its top row is in view.
 */
public interface ChannelGridListener {
    void onScrollStateChanged(boolean scrolling);

    void onTopReached(boolean atTop);
}
