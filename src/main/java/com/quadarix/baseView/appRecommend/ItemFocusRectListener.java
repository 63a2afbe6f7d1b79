/*
 * Receives a tile's rectangle, in parent coordinates, when the tile enlarges or returns to normal
 * size.
 */
package com.quadarix.baseView.appRecommend;

public interface ItemFocusRectListener {
    public abstract void onEnlargedRect(int width, int height, int left, int top);
    public abstract void onRestoredRect(int width, int height, int left, int top);
}
