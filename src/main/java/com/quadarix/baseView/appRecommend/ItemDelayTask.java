/*
 * Runnable that stops any running cursor animation, then enlarges the entry at a fixed index of
 * the recommend view's items list, skipping a null entry.
 */
package com.quadarix.baseView.appRecommend;

class ItemDelayTask
        implements
            Runnable {
    final AppRecommendListView recommendView;
    private final int itemIndex;

    ItemDelayTask(AppRecommendListView view, int index) {
        recommendView = view;
        itemIndex = index;
    }

    public void run() {
        AppRecommendItemBaseView view;

        recommendView.cursorView.clearAnimation();
        view = (AppRecommendItemBaseView) recommendView.items.get(itemIndex);
        if (view != null) {
            view.scaleUp();
        }
    }
}
