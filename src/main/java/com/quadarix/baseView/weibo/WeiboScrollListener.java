package com.quadarix.baseView.weibo;

/**
 * Receives the controller's scroll counter after each scroll step.
 */
public interface WeiboScrollListener {
    void onPositionChanged(int index);
}
