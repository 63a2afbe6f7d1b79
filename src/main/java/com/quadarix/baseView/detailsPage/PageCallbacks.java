/*
 * Three callbacks: a refresh request, a chosen index, and a change of the collected flag.
 */
package com.quadarix.baseView.detailsPage;

public interface PageCallbacks {
    void onRefresh();

    void onIndexSelected(int index);

    void onCollectChanged(boolean isCollected);
}
