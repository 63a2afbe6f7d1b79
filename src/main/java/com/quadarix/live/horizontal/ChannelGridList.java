/*
 * Draws a vertically scrolling channel list inside an absolute layout, with a separate highlight
 * image behind the selected row that is visible while the list is focused. Row positions come from
 * the index alone through createItemParams, and contentHeight comes from the channel count, so
 * scrolling never measures views. Up and down keys go through handleKeyDown to moveHighlight.
 * moveHighlight writes the new selection to the data source, scrolls just far enough to show the
 * row, recycles and binds row views, then animates the list and the highlight. selectItem jumps to
 * a row and aligns it to the top, and centerOnSelected rebuilds every row view around the
 * selection; all of them share itemPool and scrollOffset.
 */
package com.quadarix.live.horizontal;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.eagleapp.screen.R;
import com.quadarix.helper.RequestHelper;
import com.quadarix.kids.live.ScreenDimens;
import com.quadarix.live.support.BaseExhibitionHandler;
import com.quadarix.live.support.ItemCache;
import com.quadarix.model.Channel;
import com.quadarix.model.CurrentProgram;

import java.util.Iterator;
import java.util.Map;

// 直播面板的频道列表实现.
public class ChannelGridList extends BaseExhibitionHandler {

    /**
     * Maps a row index to the ChannelItemView currently attached to listLayout; addItemView adds
     * entries, recycleOffscreenViews removes them, and centerOnSelected clears it.
     */
    ItemCache itemPool;
    ChannelGridListener listener;

    private ImageView highlightView;
    private AbsoluteLayout listLayout;

    private Context context;
    private ChannelDataSource dataSource;
    private RequestHelper dataHelper;

    /**
     * Set only in initLayout, so it reflects the channel count at construction.
     */
    private int contentHeight;                  // 内容区域高度，用于动态测量
    /**
     * Pixels the list is scrolled up; listLayout is placed at y = -scrollOffset and the highlight
     * is offset by the same amount.
     */
    int scrollOffset;                           // 滚动偏移...

    public ChannelGridList(Context context, ChannelDataSource dataSource,
            ChannelGridListener listener) {
        this.context = context;
        this.dataSource = dataSource;
        this.dataHelper = RequestHelper.getInstance();
        this.listener = listener;

        initLayout();
    }

    /**
     * Returns at once when nothing moves. Otherwise it scrolls only when the target row leaves the
     * viewport: downward when its bottom edge passes the viewport bottom, upward when its top edge
     * passes the viewport top.
     */
    private void moveHighlight(int fromIndex, int toIndex) {
        if (fromIndex == toIndex) {
            return;
        }

        dataSource.setSelectedChannel(toIndex);

        // Each row's extent is padded by topPadding above and itemGap below. Example with
        // itemHeight 60, itemSpacing 10, topPadding 10, itemGap 10, viewport 300 and scrollOffset
        // 0: row 4 sits at y 290, and 290 + 60 + 10 = 360 > 300, so the list scrolls.
        AbsoluteLayout.LayoutParams toIndexLP = createItemParams(toIndex);

        // 移动之后，需要顺带判断是否滚动列表.
        if (fromIndex < toIndex && viewportHeight < toIndexLP.y + toIndexLP.height + ChannelListConfig.itemGap - scrollOffset) {
            AbsoluteLayout.LayoutParams listLP = (AbsoluteLayout.LayoutParams) listLayout.getLayoutParams();

            int oldScrollOffset = scrollOffset;

            // Aligns the row's padded top with the viewport top unless that would scroll past the
            // content end. With 10 channels (contentHeight 710), row 9 at y 640 gives 640 - 10 +
            // 300 = 930 > 710, so scrollOffset becomes 710 - 300 = 410.
            if (contentHeight < toIndexLP.y - ChannelListConfig.topPadding + viewportHeight) {
                scrollOffset = contentHeight - viewportHeight;
            } else {
                scrollOffset = toIndexLP.y - ChannelListConfig.topPadding;
            }

            // Recycling is passed the previous offset, then refreshVisibleRange binds every row
            // that overlaps the new one.
            recycleOffscreenViews(oldScrollOffset);
            refreshVisibleRange(scrollOffset);

            // 这里仔细设置了Layout的位置.
            listLP.y = -scrollOffset;
            listLayout.setLayoutParams(listLP);

            // The layout is already at its final position, so the animation starts displaced by
            // the scroll delta and slides back to zero, making rows appear to glide from their old
            // place.
            TranslateAnimation translate = new TranslateAnimation(0, 0, scrollOffset - oldScrollOffset, 0);
            translate.setDuration(ScreenDimens.listHeight);
            listLayout.startAnimation(translate);
        }

        // 类似于相反的方向，向上滚动的情况.
        if (toIndex < fromIndex && toIndexLP.y - ChannelListConfig.topPadding < scrollOffset) {
            AbsoluteLayout.LayoutParams listLP = (AbsoluteLayout.LayoutParams) listLayout.getLayoutParams();

            int oldScrollOffset = scrollOffset;
            // Scrolling up puts the row's padded bottom at the viewport bottom, or goes back to 0
            // when that edge fits in the first screen; for example, row 2 ends at 150 + 60 + 10 =
            // 220 < 300, so the offset becomes 0.
            if (toIndexLP.y + toIndexLP.height + ChannelListConfig.itemGap < viewportHeight) {
                scrollOffset = 0;
            } else {
                scrollOffset = toIndexLP.y + toIndexLP.height + ChannelListConfig.itemGap - viewportHeight;
            }

            recycleOffscreenViews(oldScrollOffset);
            refreshVisibleRange(scrollOffset);

            listLP.y = -scrollOffset;
            listLayout.setLayoutParams(listLP);

            TranslateAnimation translate = new TranslateAnimation(0, 0, scrollOffset - oldScrollOffset, 0);
            translate.setDuration(ScreenDimens.listHeight);
            listLayout.startAnimation(translate);
        }

        AbsoluteLayout.LayoutParams highlightLP = (AbsoluteLayout.LayoutParams) highlightView.getLayoutParams();

        int oldHighlightY = highlightLP.y;
        // The highlight lives in rootLayout, so its y is the row's list y minus the scroll and the
        // top padding.
        highlightLP.y = toIndexLP.y - scrollOffset - ChannelListConfig.topPadding;
        highlightView.setLayoutParams(highlightLP);

        // With focus, the highlight slides from its old y and the listener receives both indices.
        // Without focus, row styles switch at once and the new row is brought to the front.
        if (focused) {
            TranslateAnimation translate = new TranslateAnimation(0, 0, oldHighlightY
                    - highlightLP.y, 0);
            translate.setDuration(ScreenDimens.listHeight);
            translate.setAnimationListener(new GridMoveListener(this, fromIndex, toIndex));

            highlightView.startAnimation(translate);
        } else {
            ChannelItemView fromView = (ChannelItemView) itemPool.get(fromIndex);
            fromView.setSelected(false, focused);

            ChannelItemView toView = (ChannelItemView) itemPool.get(toIndex);
            if (null != toView) {
                toView.setSelected(true, focused);
                toView.bringToFront();
            }
        }
    }

    /**
     * Reuses the pooled view for an index already on screen; otherwise it takes a spare view from
     * itemPool.obtain or creates one. It binds the channel number zero-padded to three digits (7
     * becomes "007", 1234 stays "1234"), the name, and the current program title, or an empty
     * string when there is no program or it has no title.
     */
    private void addItemView(int index, AbsoluteLayout.LayoutParams lp) {
        ChannelItemView view;
        boolean exist = false;

        if (itemPool.contains(index)) {
            exist = true;
            view = (ChannelItemView) itemPool.get(index);
        } else {
            view = (ChannelItemView) itemPool.obtain();
            if (null == view) {
                view = new ChannelItemView(context);
            }
        }

        String numberStr;
        String nameStr;
        String eventContent;
        Channel info = dataSource.getChannel(index);
        CurrentProgram currentInfo = dataHelper.getCurrentProgramItem(info.code);
        if (currentInfo != null && currentInfo.title != null) {
            numberStr = String.format("%03d", info.number);
            nameStr = info.name;
            eventContent = currentInfo.title;

            view.bind(numberStr, nameStr, eventContent);
        } else {
            numberStr = String.format("%03d", info.number);
            nameStr = info.name;
            eventContent = "";

            view.bind(numberStr, nameStr, eventContent);
        }

        // The selected style is reapplied on every bind, so a reused view drops any state left
        // from its previous row.
        if (dataSource.isChannelSelected(index)) {
            view.setSelected(true, focused);
        } else {
            view.setSelected(false, focused);
        }

        // A view that was already pooled is only rebound; adding it again would attach it to
        // listLayout twice.
        if (!exist) {
            listLayout.addView(view, lp);
            itemPool.put(index, view);
        }
    }

    private void refreshVisibleRange(int scrollOffset) {
        // Walks rows from index 0 and skips rows that lie wholly above the viewport. It binds rows
        // that straddle the top edge, lie inside, or straddle the bottom edge. It stops at the
        // first row that reaches or starts below the bottom, which is valid because y grows with
        // the index.
        for (int i = 0; i < dataSource.getChannelCount(); i++) {
            AbsoluteLayout.LayoutParams lp = createItemParams(i);

            if (lp.y + lp.height + ChannelListConfig.itemGap < scrollOffset) {
                continue;
            }

            if (lp.y - ChannelListConfig.topPadding <= scrollOffset
                    && lp.y + lp.height + ChannelListConfig.itemGap >= scrollOffset) {
                addItemView(i, lp);
            } else if (lp.y - ChannelListConfig.topPadding >= scrollOffset
                    && lp.y + lp.height + ChannelListConfig.itemGap <= scrollOffset + viewportHeight) {
                addItemView(i, lp);
            } else if (lp.y - ChannelListConfig.topPadding <= scrollOffset + viewportHeight
                    && lp.y + lp.height + ChannelListConfig.itemGap >= scrollOffset + viewportHeight) {
                addItemView(i, lp);
                return;
            } else if (lp.y - ChannelListConfig.topPadding > scrollOffset + viewportHeight) {
                return;
            }

        }
    }

    private AbsoluteLayout.LayoutParams createItemParams(int index) {
        // Row i sits at y = i * (itemHeight + itemSpacing) + topPadding in list coordinates; with
        // 60, 10 and 10, row 3 is at 220.
        return new AbsoluteLayout.LayoutParams(ChannelListConfig.itemWidth, ChannelListConfig.itemHeight,
                0, index * (ChannelListConfig.itemHeight + ChannelListConfig.itemSpacing) + ChannelListConfig.topPadding);
    }

    private void computeContentHeight() {
        // Top padding, then every row with its spacing, minus the spacing after the last row, plus
        // itemGap at the bottom: 10 channels give 10 + 700 - 10 + 10 = 710. With no channels the
        // result is topPadding - itemSpacing + itemGap.
        contentHeight = ChannelListConfig.topPadding
                + dataSource.getChannelCount() * (ChannelListConfig.itemHeight + ChannelListConfig.itemSpacing)
                - ChannelListConfig.itemSpacing + ChannelListConfig.itemGap;
    }

    private void recycleOffscreenViews(int scrollOffset) {
        // Removes a pooled row whose padded span lies wholly above or wholly below the viewport at
        // the given offset; rows not in the pool are ignored.
        for (int i = 0; i < dataSource.getChannelCount(); i++) {
            AbsoluteLayout.LayoutParams lp = createItemParams(i);

            if ((lp.y + lp.height + ChannelListConfig.itemGap < scrollOffset || lp.y - ChannelListConfig.topPadding > scrollOffset
                    + viewportHeight) && itemPool.contains(i)) {
                listLayout.removeView(itemPool.get(i));
                itemPool.remove(i);
            }
        }
    }

    // 刷新已显示项目的信息.
    public void refreshItems() {
        // Rebinds the text of every row currently in the pool with the latest program title,
        // leaving layout and selection style unchanged; rows bound later get fresh data from
        // addItemView.
        Iterator iterator = itemPool.entryIterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Channel info = dataSource.getChannel((Integer) entry.getKey());
            ChannelItemView view = (ChannelItemView) entry.getValue();
            String numberStr;
            String nameStr;
            String eventContent;

            CurrentProgram currentInfo = dataHelper.getCurrentProgramItem(info.code);
            if (currentInfo != null && currentInfo.title != null) {
                numberStr = String.format("%03d", info.number);
                nameStr = info.name;
                eventContent = currentInfo.title;

                view.bind(numberStr, nameStr, eventContent);
            } else {
                numberStr = String.format("%03d", info.number);
                nameStr = info.name;
                eventContent = "";

                view.bind(numberStr, nameStr, eventContent);
            }
        }
    }

    /**
     * Unlike moveHighlight, this always scrolls, aligning the target row's padded top with the
     * viewport top, and attaches a scroll listener to the list animation as well as the highlight
     * listener.
     */
    public void selectItem(int targetIndex) {
        int selectedIndex = dataSource.getSelectedChannel();

        if (selectedIndex == targetIndex) {
            return;
        }

        dataSource.setSelectedChannel(targetIndex);

        // 滚动到当前Item的位置
        AbsoluteLayout.LayoutParams selectedLP = createItemParams(targetIndex);
        AbsoluteLayout.LayoutParams listLP = (AbsoluteLayout.LayoutParams) listLayout.getLayoutParams();
        int oldScrollOffset = scrollOffset;

        if (contentHeight < selectedLP.y - ChannelListConfig.topPadding + viewportHeight) {
            scrollOffset = contentHeight - viewportHeight;
        } else {
            scrollOffset = selectedLP.y - ChannelListConfig.topPadding;
        }

        // When contentHeight is smaller than the viewport, the end clamp above goes negative (210
        // - 300 = -90), so it is held at 0.
        if (scrollOffset <= 0) {
            scrollOffset = 0;
        }

        recycleOffscreenViews(oldScrollOffset);
        refreshVisibleRange(scrollOffset);

        listLP.y = -scrollOffset;
        listLayout.setLayoutParams(listLP);

        TranslateAnimation translate = new TranslateAnimation(0, 0, scrollOffset - oldScrollOffset, 0);
        translate.setDuration(ScreenDimens.listHeight);
        translate.setAnimationListener(new GridScrollListener(this));
        listLayout.startAnimation(translate);

        AbsoluteLayout.LayoutParams highlightLP = (AbsoluteLayout.LayoutParams) highlightView.getLayoutParams();
        int oldHighlightY = highlightLP.y;
        highlightLP.y = selectedLP.y - scrollOffset - ChannelListConfig.topPadding;
        highlightView.setLayoutParams(highlightLP);

        if (focused) {
            TranslateAnimation translateHighlight = new TranslateAnimation(0, 0, oldHighlightY
                    - highlightLP.y, 0);
            translateHighlight.setDuration(ScreenDimens.listHeight);
            translateHighlight
                    .setAnimationListener(new GridHighlightListener(this, selectedIndex, targetIndex));

            highlightView.startAnimation(translateHighlight);
        } else {
            ChannelItemView fromView = (ChannelItemView) itemPool.get(selectedIndex);
            fromView.setSelected(false, focused);

            ChannelItemView toView = (ChannelItemView) itemPool.get(targetIndex);
            if (null != toView) {
                toView.setSelected(true, focused);
                toView.bringToFront();
            }
        }
    }

    @Override
    protected void buildViews() {
        // The highlight is added to rootLayout before the list, so it is drawn beneath the rows.
        // The list container is given the full contentHeight and is moved by its y alone.
        highlightView = new ImageView(context);
        highlightView.setScaleType(ImageView.ScaleType.FIT_XY);
        highlightView.setImageResource(R.drawable.live_channel_item_bg);
        AbsoluteLayout.LayoutParams highlightLP = new AbsoluteLayout.LayoutParams(
                ChannelListConfig.highlightWidth, ChannelListConfig.highlightHeight, 0, 0);
        rootLayout.addView(highlightView, highlightLP);

        listLayout = new AbsoluteLayout(context);
        AbsoluteLayout.LayoutParams listLP = new AbsoluteLayout.LayoutParams(
                ChannelListConfig.listWidth, contentHeight, 0, 0);
        rootLayout.addView(listLayout, listLP);

        if (focused) {
            highlightView.setVisibility(View.VISIBLE);
        } else {
            highlightView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected boolean isNavigationKey(int keyCode) {
        boolean handled = false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                handled = true;
                break;
        }

        return handled;
    }

    /**
     * Passes false to onScrollStateChanged, centres the selected row vertically and clamps the
     * offset into [0, contentHeight - viewportHeight]. It then reports whether the list is at the
     * top, repositions the list and the highlight, and rebuilds every row view.
     */
    public void centerOnSelected() {
        listener.onScrollStateChanged(false);

        // 居中选择的index项目（垂直）.
        AbsoluteLayout.LayoutParams listLP;
        AbsoluteLayout.LayoutParams selectedLP;
        AbsoluteLayout.LayoutParams highlightLP;

        // 横向居中, 不用设置，已经满足.

        // 纵向居中.
        selectedLP = createItemParams(dataSource.getSelectedChannel());
        // Row centre minus half the viewport; with row 5 at y 360, itemHeight 60 and viewport 300
        // this is 360 + 30 - 150 = 240.
        scrollOffset = selectedLP.y + ChannelListConfig.itemHeight / 2 - viewportHeight / 2;

        if (scrollOffset < 0) {
            scrollOffset = 0;
        } else if (contentHeight - scrollOffset < viewportHeight) {
            // Held at 0 when contentHeight is below viewportHeight.
            scrollOffset = Math.max(0, contentHeight - viewportHeight);
        }

        // Reports true exactly when the clamped offset is 0.
        listener.onTopReached(0 == scrollOffset);

        listLP = (AbsoluteLayout.LayoutParams) listLayout.getLayoutParams();
        listLP.y = -scrollOffset;
        listLayout.setLayoutParams(listLP);

        // 重新设置背景条目座标
        highlightLP = (AbsoluteLayout.LayoutParams) highlightView.getLayoutParams();
        highlightLP.y = selectedLP.y - scrollOffset - ChannelListConfig.topPadding;
        highlightView.setLayoutParams(highlightLP);

        // Views and pool are emptied together so that the pool never refers to a detached view
        // before the visible range is rebound.
        listLayout.removeAllViews();

        itemPool.clear();

        refreshVisibleRange(scrollOffset);
    }

    @Override
    protected boolean handleKeyDown(int keyCode) {
        // UP moves to the previous row and DOWN to the next. At the first or last row, and for any
        // other key, it returns false so the key is not consumed.
        boolean handled = true;

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                int selectedIndex = dataSource.getSelectedChannel();
                if (selectedIndex > 0) {
                    moveHighlight(selectedIndex, selectedIndex - 1);
                } else {
                    handled = false;
                }

                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                selectedIndex = dataSource.getSelectedChannel();
                if (selectedIndex < dataSource.getChannelCount() - 1) {
                    moveHighlight(selectedIndex, selectedIndex + 1);
                } else {
                    handled = false;
                }

                break;
            default:
                handled = false;
        }

        return handled;
    }

    @Override
    protected void refreshScroll() {
        centerOnSelected();
    }

    @Override
    protected boolean handleKeyUp(int keyCode) {
        // Key-up events are never consumed.
        return false;
    }

    @Override
    public void refreshFocus() {
        // Only a row currently in the pool gets its style refreshed; highlight visibility follows
        // focused.
        if (itemPool.contains(dataSource.getSelectedChannel())) {
            ChannelItemView theView = (ChannelItemView) itemPool.get(dataSource.getSelectedChannel());
            theView.setSelected(true, focused);
        }

        if (focused) {
            highlightView.setVisibility(View.VISIBLE);
        } else {
            highlightView.setVisibility(View.INVISIBLE);
        }
    }

    protected void initLayout() {
        // contentHeight must be set before buildViews sizes the list with it.
        computeContentHeight();

        listLayout = new AbsoluteLayout(context);

        // 缓存正在显示的View
        itemPool = new ItemCache();
    }
}
