/*
 * Callbacks for a detail view, reporting scroll position as current and total, refresh, loading
 * state, title text and clearing.
 */
package com.quadarix.baseView.detailsPage;

public interface DetailViewCallback {

    void onScrollPosition(int current, int total);

    void onRefresh();

    void onLoadingChanged(boolean loading);

    void onTitleChanged(String title);

    void onClear();
}
