/*
 * Reports page changes with the page view, index and count, plus scroll-state changes.
 */
package com.quadarix.baseView.appRecommend;

import android.view.View;

public interface PageScrollListener {
    public void onPageChanged(View changedView, int index, int count);
    public void onScrollStateChanged(View targetView, int scrollState);
}
