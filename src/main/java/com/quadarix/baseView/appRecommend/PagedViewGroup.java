/*
 * Pages between child views by scrolling its own content to coordinates recorded for each item.
 * addItem stores each item's scroll target under its index. scrollToNext and scrollToPrevious move
 * currentIndex one step and start a Scroller animation, which computeScroll advances on each
 * redraw until settleScroll reports the end. The PageScrollListener hears the page and scroll
 * state when a scroll begins and again when it settles.
 */
package com.quadarix.baseView.appRecommend;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Scroller;

public class PagedViewGroup extends AbsoluteLayout {
    public PagedViewGroup(Context contxt) {
        super(contxt);
        context = contxt;
        init();
    }

    public int getCurrentItem()
    {
        return currentIndex;
    }

    /**
     * Moves a single page toward nextIndex over 300 ms, whatever the distance; an equal index does
     * nothing.
     */
    public void setCurrentItem(int nextIndex)
    {
        if (nextIndex > currentIndex) {
            scrollToNext(300);
        } else if (nextIndex < currentIndex) {
            scrollToPrevious(300);
        }
    }

    private void init() {
        scroller = new Scroller(context);
        itemBounds = new SparseArray();
    }

    private void animateScrollBetween(int beginIndex, int endIndex, int period) {
        int beginX = ((int[]) itemBounds.get(beginIndex))[0];
        int beginY = ((int[]) itemBounds.get(beginIndex))[1];
        int endX = ((int[]) itemBounds.get(endIndex))[0];
        int endY = ((int[]) itemBounds.get(endIndex))[1];

        scroller.startScroll(beginX, beginY, endX - beginX, endY - beginY, period);
        invalidate();
    }

    /**
     * Refuses while a scroll is settling. Otherwise the listener is told using the index from
     * before the move.
     */
    private boolean beginScroll(boolean scrolledToNext) {
        if (scrollState == SCROLL_STATE_SETTLING) {
            return false;
        }

        scrollState = SCROLL_STATE_SETTLING;
        if (listener != null) {
            listener.onPageChanged(getChildAt(currentIndex), currentIndex, itemCount);
            listener.onScrollStateChanged(this, scrollState);
        }

        return true;
    }

    @Override
    public void computeScroll() {
        // Each redraw steps the scroll and requests another until the Scroller finishes.
        // settleScroll then notifies only once, because it first checks that the state is not
        // idle.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else {
            settleScroll();
        }
    }

    /**
     * bounds is kept as given, with [0] and [1] used as this item's scroll X and Y, so it needs at
     * least two values. Item indexes follow call order.
     */
    public void addItem(View view, ViewGroup.LayoutParams para, int[] bounds) {
        super.addView(view, para);
        itemBounds.put(itemCount, bounds);
        ++itemCount;
    }

    public void scrollToPrevious(int period) {
        snapToCurrent();
        if (currentIndex > 0) {
            if (beginScroll(false)) {
                --currentIndex;
                animateScrollBetween(currentIndex + 1, currentIndex, period);
            }
        }
    }

    public void scrollToNext(int period) {
        snapToCurrent();
        if (currentIndex < itemCount - 1) {
            if (beginScroll(true)) {
                ++currentIndex;
                animateScrollBetween(currentIndex - 1, currentIndex, period);
            }
        }
    }

    public void setOnScrollListener(PageScrollListener l) {
        listener = l;
    }

    public boolean isScrolling() {
        return (scrollState == SCROLL_STATE_SETTLING);
    }

    private void settleScroll() {
        if (scrollState != SCROLL_STATE_IDLE) {
            scrollState = SCROLL_STATE_IDLE;
            if (getChildCount() > 0 && listener != null) {
                listener.onPageChanged(getChildAt(currentIndex), currentIndex, itemCount);
                listener.onScrollStateChanged(this, scrollState);
            }
        }
    }

    /**
     * An unfinished animation jumps straight to the current item's coordinates. scrollState stays
     * settling until the next computeScroll, so beginScroll refuses a scroll requested in the same
     * call.
     */
    private void snapToCurrent() {
        if (scroller != null) {
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
                scrollTo(((int[]) itemBounds.get(currentIndex))[0], ((int[]) itemBounds.get(currentIndex))[1]);
                scroller.forceFinished(true);
            }
        } else {
            settleScroll();
        }
    }

    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_SETTLING = 2;

    private int currentIndex = 0;
    private int itemCount = 0;
    private Context context;
    private Scroller scroller = null;
    /**
     * Scroll targets keyed by item index.
     */
    private SparseArray itemBounds;
    private PageScrollListener listener;
    private static String TAG="MultiViewGroup";
    private int scrollState;//滚动状态
}
